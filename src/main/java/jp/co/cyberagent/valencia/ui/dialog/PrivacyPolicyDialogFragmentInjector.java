package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link PrivacyPolicyDialogFragment}.
 */
public final class PrivacyPolicyDialogFragmentInjector extends Object implements MembersInjector<PrivacyPolicyDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  private Provider<SettingsManager> settingsProvider;

  /** Stores each argument in the field of the same name. */
  public PrivacyPolicyDialogFragmentInjector(
      Provider<DialogLauncherImpl> controllerProvider,
      Provider<SettingsManager> settingsProvider) {
    this.controllerProvider = controllerProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Controller first, then settings, each provider queried once per call. If the settings provider
   * throws, the controller field has already been assigned.
   */
  @Override public void injectMembers(PrivacyPolicyDialogFragment target) {
    PrivacyPolicyDialogFragmentInjector.injectController(target, controllerProvider.get());
    PrivacyPolicyDialogFragmentInjector.injectSettings(target, settingsProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(PrivacyPolicyDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectSettings(PrivacyPolicyDialogFragment instance, SettingsManager settings) {
    // Assigns the field directly, so it must stay visible within this package. No null check is
    // made.
    instance.systemAction = settings;
  }
}
