/*
 * Fills the dependency fields of a SettingsProfileActivity for Dagger. The constructor keeps one
 * Provider per dependency, and injectMembers pulls one value from each and passes it to a static
 * setter that does a single assignment. The fragment injector is the exception: it goes through
 * the shared ActivityMembersInjector instead of a setter in this class. The static setters can
 * also be called alone to set one field, for example from a test.
 */
package jp.co.cyberagent.valencia.ui.settings.profile;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

public final class SettingsProfileActivityMembersInjector implements MembersInjector<SettingsProfileActivity> {
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<VideoQualityController> navigatorProvider;

  private Provider<DialogLauncherImpl> dialogManagerProvider;

  private Provider<ReviewDialogHandler> dialogControllerProvider;

  private Provider<AccountPresenter> userActionProvider;

  private Provider<AccountStreams> userStoreProvider;

  public SettingsProfileActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<VideoQualityController> navigatorProvider,
      Provider<DialogLauncherImpl> dialogManagerProvider,
      Provider<ReviewDialogHandler> dialogControllerProvider,
      Provider<AccountPresenter> userActionProvider,
      Provider<AccountStreams> userStoreProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.navigatorProvider = navigatorProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.dialogControllerProvider = dialogControllerProvider;
    this.userActionProvider = userActionProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(SettingsProfileActivity instance) {
    // Each Provider's get() runs once per injectMembers call, so a Provider that hands out fresh
    // objects gives every activity its own instance. The fragment injector is set first, before
    // the five fields below.
    ActivityMembersInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectDialogManager(instance, dialogManagerProvider.get());
    injectDialogController(instance, dialogControllerProvider.get());
    injectUserAction(instance, userActionProvider.get());
    injectUserStore(instance, userStoreProvider.get());
  }

  /**
   * The setter names follow the provider names, not the fields they fill: this one writes the
   * VideoQualityController into systemStore, injectDialogManager fills dialogAction and
   * injectDialogController fills dialogStore.
   */
  public static void injectNavigator(SettingsProfileActivity instance,
      VideoQualityController navigator) {
    // A null from the Provider is stored as is, because no setter here checks its argument.
    instance.systemStore = navigator;
  }

  public static void injectDialogManager(SettingsProfileActivity instance,
      DialogLauncherImpl dialogManager) {
    instance.dialogAction = dialogManager;
  }

  public static void injectDialogController(SettingsProfileActivity instance,
      ReviewDialogHandler dialogController) {
    instance.dialogStore = dialogController;
  }

  public static void injectUserAction(SettingsProfileActivity instance,
      AccountPresenter userAction) {
    instance.userAction = userAction;
  }

  /**
   * The AccountStreams value lands in userStore and the AccountPresenter above in userAction, so
   * these two names match their fields.
   */
  public static void injectUserStore(SettingsProfileActivity instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }
}
