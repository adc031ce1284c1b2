package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link SingleChoiceDialogFragment}.
 */
public final class SingleChoiceDialogFragmentInjector extends Object implements MembersInjector<SingleChoiceDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  public SingleChoiceDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Each injection asks the provider again. Reinjecting the same fragment replaces its controller
   * with the provider's next result.
   */
  @Override public void injectMembers(SingleChoiceDialogFragment target) {
    SingleChoiceDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(SingleChoiceDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
