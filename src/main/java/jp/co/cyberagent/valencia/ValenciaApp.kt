/*
 * Owns the app's one Dagger AppComponent, builds it at construction with the app bound in, and
 * fills its @Inject fields from it. onCreate then wires the process in a fixed order: library,
 * date and display setup, then injection, then the Conscrypt provider and the Rx error hook, then
 * Glide's OkHttp stack, account and settings work, tracking and push SDKs, and last the injected
 * lifecycle hooks. Memory callbacks go to Glide, and getAppComponent hands the component to any
 * Context holder.
 */
package jp.co.cyberagent.valencia

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatDelegate
import com.bumptech.glide.Glide
import com.google.android.gms.analytics.GoogleAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.growthbeat.Growthbeat
import com.growthpush.GrowthPush
import com.growthpush.model.Environment
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import io.reactivex.plugins.RxJavaPlugins
import java.security.Security
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackRepository
import jp.co.cyberagent.valencia.di.AppComponent
import jp.co.cyberagent.valencia.di.DaggerAppComponent
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository
import okhttp3.OkHttpClient
import org.conscrypt.Conscrypt

open class ValenciaApp : DaggerApplication() {

  /**
   * Built while the object is constructed, so it exists before attachBaseContext and onCreate;
   * `this` is bound as the Application for the whole graph.
   */
  private val appComponent: AppComponent = DaggerAppComponent.builder()
          .bindApplication(this)
          .build()

  @Inject
  lateinit var okHttpClient: OkHttpClient

  @Inject
  lateinit var userStore: AccountStreams

  @Inject
  lateinit var systemStore: VideoQualityController

  @Inject
  lateinit var systemAction: SettingsManager

  @Inject
  lateinit var trackRepository: TrackRepository

  @Inject
  lateinit var googleAnalytics: GoogleAnalytics

  @Inject
  lateinit var growthBeatRepository: GrowthBeatRepository

  @Inject
  lateinit var tokenHolder: AccessTokenHolder

  @Inject
  lateinit var appLifecycleCallbacks: AppLifecycleHook

  @Inject
  lateinit var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks

  @Inject
  lateinit var userAction: UserSessionPresenter

  /**
   * Injects the fields and returns the same component as the app's AndroidInjector for
   * DaggerApplication.
   */
  override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
    appComponent.inject(this)
    return appComponent
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    // Runs right after the base context is attached, so classes from secondary dex files can load
    // during onCreate.
    MultiDex.install(this)
  }

  override fun onCreate() {
    super.onCreate()

    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

    initLibrary()

    // Kept after initLibrary so AndroidThreeTen is initialized before DateUtil.init runs.
    initDateUtil()

    DisplayUtils.initialize(this)

    UserAgent.restoreUserAgent(this)

    // Every lateinit field read below depends on this; reading one before injection throws
    // UninitializedPropertyAccessException.
    appComponent.inject(this)

    configureSecurityProvider()

    // Errors RxJava cannot deliver to a subscriber go to RxErrorHandler instead of the thread's
    // uncaught-exception handler.
    RxJavaPlugins.setErrorHandler(RxErrorHandler)

    AppGlideModule.installOkHttp(this, okHttpClient)

    userAction.observeAccessToken()
    userAction.syncCommentSetting()
    systemAction.fetchAdvertisingId(this)

    EventTracker.setDependencies(this, trackRepository, userStore)
    AnalyticsTracker.initialize(this, googleAnalytics, userStore, tokenHolder)

    GrowthPush.getInstance().initialize(this, "YOUR_GROWTHPUSH_APPLICATION_ID", "YOUR_GROWTHPUSH_CREDENTIAL_ID", Environment.production)
    GrowthPush.getInstance().requestRegistrationId("YOUR_GCM_SENDER_ID")

    Growthbeat.getInstance().setLoggerSilent(true)
    GrowthBeatAnalytics.initialize(this, growthBeatRepository, userStore, systemStore)

    registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    // The injected hook runs last, after activity callbacks are registered and every SDK above is
    // set up.
    appLifecycleCallbacks.onCreateApp(this)
  }

  override fun onTerminate() {
    // Called before super; Android invokes onTerminate only in emulated processes, so this hook is
    // not a shutdown signal on real devices.
    appLifecycleCallbacks.onTerminateApp(this)

    super.onTerminate()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    Glide.get(this).trimMemory(level)
  }

  override fun onLowMemory() {
    super.onLowMemory()
    Glide.get(this).clearMemory()
  }

  protected open fun configureSecurityProvider() {
    // Position 1 makes Conscrypt the most preferred provider, ahead of every installed one; the
    // method is open, so a subclass can replace this step.
    Security.insertProviderAt(Conscrypt.newProvider("GmsCore_OpenSSL"), 1)
  }

  protected open fun initLibrary() {
    AndroidThreeTen.init(this)
  }

  protected open fun initDateUtil() {
    DateUtil.init(this)
  }

  companion object {

    /**
     * Casts the application context, so it throws ClassCastException when the running Application
     * is not a ValenciaApp.
     */
    fun getAppComponent(context: Context): AppComponent {
      return (context.applicationContext as ValenciaApp).appComponent
    }
  }
}
