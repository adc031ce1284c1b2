package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link ProjectAppealFollowDialogFragment}.
 */
public final class ProjectAppealFollowDialogFragmentInjector extends Object implements MembersInjector<ProjectAppealFollowDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  private Provider<FollowAction> appealManagerProvider;

  /** Stores each argument in the field of the same name. */
  public ProjectAppealFollowDialogFragmentInjector(
      Provider<DialogLauncherImpl> controllerProvider,
      Provider<FollowAction> appealManagerProvider) {
    this.controllerProvider = controllerProvider;
    this.appealManagerProvider = appealManagerProvider;
  }

  /**
   * Controller first, then the appeal manager, each fetched once per call. If the second provider
   * throws, the fragment keeps its new controller and its old appeal manager.
   */
  @Override public void injectMembers(ProjectAppealFollowDialogFragment target) {
    ProjectAppealFollowDialogFragmentInjector.injectController(target, controllerProvider.get());
    ProjectAppealFollowDialogFragmentInjector.injectAppealManager(target, appealManagerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(ProjectAppealFollowDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectAppealManager(ProjectAppealFollowDialogFragment instance, FollowAction appealManager) {
    // Direct assignment from another class, so the field must stay visible within this package. A
    // null argument is stored as is.
    instance.followingsAction = appealManager;
  }
}
