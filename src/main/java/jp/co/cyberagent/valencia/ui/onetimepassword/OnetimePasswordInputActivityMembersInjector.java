/*
 * Builds and fills the dependency fields of an OnetimePasswordInputActivity from five Dagger
 * providers. The constructor or create stores the providers. injectMembers then calls get() once
 * on each provider and passes the results, in a fixed order, to
 * ActivityMembersInjector.injectAndroidInjector and then to four static setters that assign the
 * activity's fields directly. Those setters can also be called alone to set one field without
 * touching the others.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel;

/**
 * Holds nothing but the providers, so one injector can fill any number of activities, and each
 * injectMembers call asks every provider again.
 */
public final class OnetimePasswordInputActivityMembersInjector implements MembersInjector<OnetimePasswordInputActivity> {
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  /**
   * Positions in injectMembers pair the four providers below with onetimePasswordStore,
   * systemStore, userAction and userStore, in that order.
   */
  private Provider<OnetimePasswordViewModel> inputPresenterProvider;

  private Provider<VideoQualityController> inputActivityProvider;

  private Provider<AccountPresenter> inputRouterProvider;

  private Provider<AccountStreams> inputSessionProvider;

  public OnetimePasswordInputActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OnetimePasswordViewModel> inputPresenterProvider,
      Provider<VideoQualityController> inputActivityProvider,
      Provider<AccountPresenter> inputRouterProvider,
      Provider<AccountStreams> inputSessionProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.inputPresenterProvider = inputPresenterProvider;
    this.inputActivityProvider = inputActivityProvider;
    this.inputRouterProvider = inputRouterProvider;
    this.inputSessionProvider = inputSessionProvider;
  }

  /**
   * Same as the constructor, but returns the MembersInjector interface so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<OnetimePasswordInputActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OnetimePasswordViewModel> inputPresenterProvider,
      Provider<VideoQualityController> inputActivityProvider,
      Provider<AccountPresenter> inputRouterProvider,
      Provider<AccountStreams> inputSessionProvider) {
    return new OnetimePasswordInputActivityMembersInjector(
        fragmentInjectorProvider,
        inputPresenterProvider,
        inputActivityProvider,
        inputRouterProvider,
        inputSessionProvider);
  }

  @Override
  public void injectMembers(OnetimePasswordInputActivity instance) {
    // The fragment injector goes in first. If any get() throws, the fields after it in this
    // sequence stay unset, because nothing is retried or rolled back.
    ActivityMembersInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    injectOnetimePasswordStore(instance, inputPresenterProvider.get());
    injectSystemStore(instance, inputActivityProvider.get());
    injectUserAction(instance, inputRouterProvider.get());
    injectUserStore(instance, inputSessionProvider.get());
  }

  /**
   * Plain assignment with no null check: null is stored as given, and a second call overwrites the
   * first value.
   */
  public static void injectOnetimePasswordStore(
      OnetimePasswordInputActivity instance, OnetimePasswordViewModel onetimePasswordStore) {
    instance.onetimePasswordStore = onetimePasswordStore;
  }

  public static void injectSystemStore(
      OnetimePasswordInputActivity instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void injectUserAction(
      OnetimePasswordInputActivity instance, AccountPresenter userAction) {
    instance.userAction = userAction;
  }

  public static void injectUserStore(
      OnetimePasswordInputActivity instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }
}
