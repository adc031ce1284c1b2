/*
 * Fills a TwitterLoginActivity's dependency fields from five providers. injectMembers first passes
 * the fragment injector to ActivityMembersInjector.injectAndroidInjector, then assigns the other
 * four values through public static setters. Each setter can also be called on its own to set a
 * single field. Because every setter writes a field of the activity directly, those fields must be
 * accessible from this package.
 */
package jp.co.cyberagent.valencia.ui.auth.sns;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

/**
 * No create() factory is declared here, so instances come only from the constructor.
 */
public final class TwitterLoginActivityMembersInjector implements MembersInjector<TwitterLoginActivity> {
  /**
   * This is the only provider whose value does not go through a setter in this class; it is handed
   * to ActivityMembersInjector.injectAndroidInjector instead.
   */
  private Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  private Provider<VideoQualityController> appComponentHelperProvider;

  private Provider<TwitterAuth> twitterAuthManagerProvider;

  private Provider<SnsFollowActions> snsActionProvider;

  private Provider<AccountPresenter> socialAccountStoreProvider;

  /** Stores each argument in the field of the same name. */
  public TwitterLoginActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<VideoQualityController> appComponentHelperProvider,
      Provider<TwitterAuth> twitterAuthManagerProvider,
      Provider<SnsFollowActions> snsActionProvider,
      Provider<AccountPresenter> socialAccountStoreProvider) {
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
    this.appComponentHelperProvider = appComponentHelperProvider;
    this.twitterAuthManagerProvider = twitterAuthManagerProvider;
    this.snsActionProvider = snsActionProvider;
    this.socialAccountStoreProvider = socialAccountStoreProvider;
  }

  @Override
  public void injectMembers(TwitterLoginActivity instance) {
    // This runs before the four setters, and the get() calls follow line order. If one provider
    // throws, the fields assigned before it keep their new values and the later fields are left
    // untouched.
    ActivityMembersInjector.injectAndroidInjector(instance, dispatchingFragmentInjectorProvider.get());
    setAppComponentHelper(instance, appComponentHelperProvider.get());
    setTwitterAuthManager(instance, twitterAuthManagerProvider.get());
    setSnsAction(instance, snsActionProvider.get());
    setSocialAccountStore(instance, socialAccountStoreProvider.get());
  }

  /**
   * The setter and its parameter are named appComponentHelper, but the VideoQualityController
   * lands in the activity's systemStore field.
   */
  public static void setAppComponentHelper(TwitterLoginActivity instance, VideoQualityController appComponentHelper) {
    instance.systemStore = appComponentHelper;
  }

  public static void setTwitterAuthManager(TwitterLoginActivity instance, TwitterAuth twitterAuthManager) {
    instance.twitterAuthManager = twitterAuthManager;
  }

  public static void setSnsAction(TwitterLoginActivity instance, SnsFollowActions snsAction) {
    instance.snsAction = snsAction;
  }

  public static void setSocialAccountStore(TwitterLoginActivity instance,
      AccountPresenter socialAccountStore) {
    instance.socialAccountStore = socialAccountStore;
  }
}
