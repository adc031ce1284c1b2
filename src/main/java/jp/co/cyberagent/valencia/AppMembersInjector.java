/*
 * Fills the injected fields of a ValenciaApp from seventeen Providers. injectMembers first hands
 * framework injectors to dagger.android's DaggerApplication injector methods and calls
 * injectSetInjected. It then sets the support Fragment injector, and last the app's own fields
 * through the static setters below. Each Provider.get() is called once per injectMembers call, in
 * the order the fields are declared. The static setters are public, so
 * FeatureMainAppMembersInjector reuses them for FeatureMainApp.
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
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;

import okhttp3.OkHttpClient;

public final class AppMembersInjector implements MembersInjector<ValenciaApp> {
  /**
   * Each Provider is kept for the life of this injector and asked for a value once per
   * injectMembers call, so a Provider that creates objects yields fresh ones for each instance
   * injected.
   */
  private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      broadcastReceiverInjectorProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private Provider<DispatchingAndroidInjector<ContentProvider>>
  contentProviderInjectorProvider;

  /**
   * Support-library Fragment injector, kept apart from the android.app.Fragment injector above
   * because the two Fragment classes are unrelated types.
   */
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

  /** Stores each argument in the field of the same name. */
  public AppMembersInjector(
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
      Provider<AccountStreams> accountStreamsProvider) {
    // Arguments are stored without null checks; a null Provider fails only later, with a
    // NullPointerException when injectMembers calls get() on it.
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
  }

  @Override
  public void injectMembers(ValenciaApp instance) {
    // The first five calls go to dagger.android's DaggerApplication injector, so these values land
    // in fields of that base class rather than in ValenciaApp's own fields.
    dagger.android.DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider.get());
    dagger.android.DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    // injectSetInjected takes no Provider value; it runs after the five platform injectors and
    // before the support Fragment injector, and FeatureMainAppMembersInjector keeps this same
    // order.
    dagger.android.DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Passing a ValenciaApp here compiles only because ValenciaApp is a subtype of the
    // support-library DaggerApplication this injector targets.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    // The remaining calls use this class's static setters, which write ValenciaApp's fields
    // directly from this package, so those fields cannot be private.
    injectAppLifecycleHook(instance, appLifecycleHookProvider.get());
    injectActivityLifecycleCallbacks(instance, activityLifecycleCallbacksProvider.get());
    injectGoogleAnalytics(instance, googleAnalyticsProvider.get());
    injectGrowthBeatRepository(instance, growthBeatRepositoryProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectVideoQualityController(instance, videoQualityControllerProvider.get());
    injectAccessTokenHolder(instance, accessTokenHolderProvider.get());
    injectTrackRepository(instance, trackRepositoryProvider.get());
    injectUserSessionPresenter(instance, userSessionPresenterProvider.get());
    injectAccountStreams(instance, accountStreamsProvider.get());
  }

  /**
   * Stores the hook in the field appLifecycleCallbacks, not a field named after its type. None of
   * these setters checks for null, so a Provider returning null leaves the field null without any
   * error.
   */
  public static void injectAppLifecycleHook(
      ValenciaApp instance, AppLifecycleHook appLifecycleCallbacks) {
    instance.appLifecycleCallbacks = appLifecycleCallbacks;
  }

  /**
   * Only stores the reference; this method does not register the callbacks with the Application.
   */
  public static void injectActivityLifecycleCallbacks(
      ValenciaApp instance, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
    instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
  }

  public static void injectGoogleAnalytics(ValenciaApp instance, GoogleAnalytics googleAnalytics) {
    instance.googleAnalytics = googleAnalytics;
  }

  public static void injectGrowthBeatRepository(
      ValenciaApp instance, GrowthBeatRepository growthBeatRepository) {
    instance.growthBeatRepository = growthBeatRepository;
  }

  public static void injectOkHttpClient(ValenciaApp instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  /**
   * The SettingsManager is stored in the field systemAction, so code reading systemAction sees
   * this object.
   */
  public static void injectSettingsManager(ValenciaApp instance, SettingsManager settingsManager) {
    instance.systemAction = settingsManager;
  }

  /**
   * The VideoQualityController is stored in systemStore, following the parameter name rather than
   * the type name.
   */
  public static void injectVideoQualityController(
      ValenciaApp instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  /**
   * The AccessTokenHolder goes to the field tokenHolder.
   */
  public static void injectAccessTokenHolder(
      ValenciaApp instance, AccessTokenHolder accessTokenHolder) {
    instance.tokenHolder = accessTokenHolder;
  }

  public static void injectTrackRepository(ValenciaApp instance, TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }

  /**
   * The UserSessionPresenter goes to the field userAction.
   */
  public static void injectUserSessionPresenter(
      ValenciaApp instance, UserSessionPresenter userAction) {
    instance.userAction = userAction;
  }

  /**
   * The AccountStreams object goes to the field userStore, the last of ValenciaApp's own fields
   * set by injectMembers.
   */
  public static void injectAccountStreams(ValenciaApp instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }
}
