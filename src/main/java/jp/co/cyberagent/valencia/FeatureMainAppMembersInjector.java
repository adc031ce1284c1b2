/*
 * Fills the injected fields of a FeatureMainApp from nineteen Providers: the seventeen
 * AppMembersInjector uses, plus a CastPlayer and LeakCanary's RefWatcher. injectMembers repeats
 * the base-class steps and reuses AppMembersInjector's static setters for the inherited fields. It
 * then sets four fields through this class's own setters. The activity and service injector
 * Providers are each read twice, once for DaggerApplication's field and once for FeatureMainApp's.
 * Those pairs hold the same object only if the Provider returns the same instance on each call.
 */
package jp.co.cyberagent.valencia;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.track.TrackRepository;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;

import okhttp3.OkHttpClient;

public final class FeatureMainAppMembersInjector implements MembersInjector<FeatureMainApp> {
  private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      broadcastReceiverInjectorProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private Provider<DispatchingAndroidInjector<ContentProvider>>
  contentProviderInjectorProvider;

  private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
  supportFragmentInjectorProvider;

  private Provider<AppLifecycleHook> appLifecycleHookProvider;

  private Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider;

  private Provider<GoogleAnalytics> googleAnalyticsProvider;

  private Provider<GrowthBeatRepository> growthBeatRepositoryProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<SettingsManager> settingsManagerProvider;

  private Provider<VideoQualityController> videoQualityControllerProvider;

  private Provider<AccessTokenHolder> accessTokenHolderProvider;

  private Provider<TrackRepository> trackRepositoryProvider;

  private Provider<UserSessionPresenter> userSessionPresenterProvider;

  private Provider<AccountStreams> accountStreamsProvider;

  /**
   * These last two Providers are the ones AppMembersInjector lacks; injectMembers reads them only
   * in its final two steps.
   */
  private Provider<CastPlayer> castPlayerProvider;

  private Provider<com.squareup.leakcanary.RefWatcher> refWatcherProvider;

  /** Stores each argument in the field of the same name. */
  public FeatureMainAppMembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider,
      Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>> supportFragmentInjectorProvider,
      Provider<AppLifecycleHook> appLifecycleHookProvider,
      Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider,
      Provider<GrowthBeatRepository> growthBeatRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<VideoQualityController> videoQualityControllerProvider,
      Provider<AccessTokenHolder> accessTokenHolderProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<UserSessionPresenter> userSessionPresenterProvider,
      Provider<AccountStreams> accountStreamsProvider,
      Provider<CastPlayer> castPlayerProvider,
      Provider<com.squareup.leakcanary.RefWatcher> refWatcherProvider) {
    // Arguments are stored without null checks; a null Provider fails only when injectMembers
    // calls get() on it.
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.appLifecycleHookProvider = appLifecycleHookProvider;
    this.activityLifecycleCallbacksProvider = activityLifecycleCallbacksProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
    this.growthBeatRepositoryProvider = growthBeatRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.videoQualityControllerProvider = videoQualityControllerProvider;
    this.accessTokenHolderProvider = accessTokenHolderProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.userSessionPresenterProvider = userSessionPresenterProvider;
    this.accountStreamsProvider = accountStreamsProvider;
    this.castPlayerProvider = castPlayerProvider;
    this.refWatcherProvider = refWatcherProvider;
  }

  @Override
  public void injectMembers(FeatureMainApp instance) {
    // Repeats AppMembersInjector.injectMembers step by step rather than calling it, which would
    // need an AppMembersInjector instance holding these Providers.
    dagger.android.DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    // AppMembersInjector's setters take a ValenciaApp, so passing a FeatureMainApp here compiles
    // only because FeatureMainApp is a subtype of ValenciaApp.
    AppMembersInjector.injectAppLifecycleHook(instance, appLifecycleHookProvider.get());
    AppMembersInjector.injectActivityLifecycleCallbacks(
        instance, activityLifecycleCallbacksProvider.get());
    AppMembersInjector.injectGoogleAnalytics(instance, googleAnalyticsProvider.get());
    AppMembersInjector.injectGrowthBeatRepository(instance, growthBeatRepositoryProvider.get());
    AppMembersInjector.injectOkHttpClient(instance, okHttpClientProvider.get());
    AppMembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
    AppMembersInjector.injectVideoQualityController(instance, videoQualityControllerProvider.get());
    AppMembersInjector.injectAccessTokenHolder(instance, accessTokenHolderProvider.get());
    AppMembersInjector.injectTrackRepository(instance, trackRepositoryProvider.get());
    AppMembersInjector.injectUserSessionPresenter(instance, userSessionPresenterProvider.get());
    AppMembersInjector.injectAccountStreams(instance, accountStreamsProvider.get());
    // Second get() on activityInjectorProvider: this result goes to FeatureMainApp's
    // activityInjector field, separate from the value set through the DaggerApplication injector
    // at the top.
    injectActivityInjector(instance, activityInjectorProvider.get());
    // Likewise a second get() on serviceInjectorProvider, stored in FeatureMainApp's
    // serviceInjector field.
    injectServiceInjector(instance, serviceInjectorProvider.get());
    // Runs only after every inherited field is set; the RefWatcher follows as the final
    // assignment.
    injectGoogleCastAction(instance, castPlayerProvider.get());
    injectRefWatcher(instance, refWatcherProvider.get());
  }

  /**
   * Writes activityInjector through a FeatureMainApp reference, using a value from a separate
   * get() call than the DaggerApplication field.
   */
  public static void injectActivityInjector(
      FeatureMainApp instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  /**
   * Same as injectActivityInjector, for the Service injector stored in serviceInjector.
   */
  public static void injectServiceInjector(
      FeatureMainApp instance, DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  /**
   * The CastPlayer is stored under the field name googleCastAction.
   */
  public static void injectGoogleCastAction(
      FeatureMainApp instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  /**
   * No null check, so a Provider returning null leaves refWatcher null.
   */
  public static void injectRefWatcher(FeatureMainApp instance, com.squareup.leakcanary.RefWatcher refWatcher) {
    instance.refWatcher = refWatcher;
  }
}
