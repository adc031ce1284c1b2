package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link ImageDialogFragment}.
 */
public final class ImageDialogFragmentInjector extends Object implements MembersInjector<ImageDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  public ImageDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Each injection asks the provider again, so sharing of the launcher across dialogs is up to the
   * provider's scope.
   */
  @Override public void injectMembers(ImageDialogFragment target) {
    ImageDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(ImageDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
