package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link ReviewDialogFragment}.
 */
public final class ReviewDialogFragmentInjector extends Object implements MembersInjector<ReviewDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  /** Stores each argument in the field of the same name. */
  public ReviewDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Fetches from the provider on every call, so launcher sharing depends on the provider's scope,
   * not on this class.
   */
  @Override public void injectMembers(ReviewDialogFragment target) {
    ReviewDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(ReviewDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
