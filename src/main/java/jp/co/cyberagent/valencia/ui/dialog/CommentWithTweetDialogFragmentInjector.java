/*
 * Injects one dependency into an existing CommentWithTweetDialogFragment: injectMembers takes a
 * DialogLauncherImpl from the stored provider, and the static injectController writes it into the
 * fragment's dialogAction field.
 */
package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link CommentWithTweetDialogFragment}.
 */
public final class CommentWithTweetDialogFragmentInjector extends Object implements MembersInjector<CommentWithTweetDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  public CommentWithTweetDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Calls get once per injection and overwrites dialogAction each time, so injecting the same
   * fragment twice leaves the second value in place.
   */
  @Override public void injectMembers(CommentWithTweetDialogFragment target) {
    CommentWithTweetDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(CommentWithTweetDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
