/*
 * Fills the injectable fields of a FeaturePlayerSettingDialogFragment from three providers.
 * injectMembers takes one value from each provider per call and assigns them in a fixed order:
 * settings, then player settings, then the dialog listener. The first two writes go through static
 * helpers on PlayerSettingDialogFragmentInjector. The listener is set by this class's own static
 * method, which can also be called directly with an already built launcher.
 */
package jp.co.cyberagent.valencia.ui;

import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link dagger.MembersInjector} for {@link FeaturePlayerSettingDialogFragment}.
 *
 * <p>Injects Dagger members into {@link FeaturePlayerSettingDialogFragment} instances.
 */
public final class PlayerSettingDialogMembersInjector implements dagger.MembersInjector<FeaturePlayerSettingDialogFragment> {

  private javax.inject.Provider<SettingsManager> settingsProvider;

  private javax.inject.Provider<VideoQualityController> playerProvider;

  private javax.inject.Provider<DialogLauncherImpl> dialogProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerSettingDialogMembersInjector(
      javax.inject.Provider<SettingsManager> settingsProvider,
      javax.inject.Provider<VideoQualityController> playerProvider,
      javax.inject.Provider<DialogLauncherImpl> dialogProvider) {
    this.settingsProvider = settingsProvider;
    this.playerProvider = playerProvider;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public void injectMembers(FeaturePlayerSettingDialogFragment instance) {
    PlayerSettingDialogFragmentInjector.injectSettings(instance, settingsProvider.get());
    PlayerSettingDialogFragmentInjector.injectPlayerSettings(instance, playerProvider.get());
    injectSettings(instance, dialogProvider.get());
  }

  /**
   * Writes only the listener field. It is a different method from the same-named
   * PlayerSettingDialogFragmentInjector.injectSettings that injectMembers calls first.
   */
  public static void injectSettings(
      FeaturePlayerSettingDialogFragment instance, DialogLauncherImpl dialogLauncher) {
    instance.listener = dialogLauncher;
  }
}
