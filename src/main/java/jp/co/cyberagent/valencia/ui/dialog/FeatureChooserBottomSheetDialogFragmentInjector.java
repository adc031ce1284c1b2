/*
 * Injects one dependency into an existing FeatureChooserBottomSheetDialogFragment: injectMembers
 * takes a DialogLauncherImpl from the stored provider, and injectController assigns it to the
 * fragment's dialogAction field.
 */
package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link FeatureChooserBottomSheetDialogFragment}.
 */
public final class FeatureChooserBottomSheetDialogFragmentInjector extends Object implements MembersInjector<FeatureChooserBottomSheetDialogFragment> {
  private Provider<DialogLauncherImpl> controllerProvider;

  public FeatureChooserBottomSheetDialogFragmentInjector(Provider<DialogLauncherImpl> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * The provider is asked for its value before the target is touched, so a null target throws only
   * inside injectController, after get has already run.
   */
  @Override public void injectMembers(FeatureChooserBottomSheetDialogFragment target) {
    FeatureChooserBottomSheetDialogFragmentInjector.injectController(target, controllerProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(FeatureChooserBottomSheetDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }
}
