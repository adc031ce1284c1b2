package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link AlertDialogFragment}.
 */
public final class AlertDialogFragmentInjector extends Object implements MembersInjector<AlertDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  /** Stores each argument in the field of the same name. */
  public AlertDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Asks the provider for a launcher on every call, so whether dialogs share one launcher depends
   * on the provider's scope, not on this class.
   */
  @Override public void injectMembers(AlertDialogFragment target) {
    AlertDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(AlertDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
