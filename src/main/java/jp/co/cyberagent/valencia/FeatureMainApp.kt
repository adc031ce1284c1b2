/*
 * Application that builds the Dagger component for feature screens on top of ValenciaApp's app
 * component. It serves the injected activity and service injectors and starts several SDKs when
 * the process is created. onCreate runs the SDK setups in a fixed order after super.onCreate.
 * initGoogleCast reads the injected googleCastAction, so the lateinit fields must already be
 * filled by then. onTerminate releases cast and Solvoria before the parent's teardown. Each setup
 * step is protected open, so a subclass can replace it. The companion reaches the component and
 * leak watcher from any Context.
 */
package jp.co.cyberagent.valencia

import android.app.Activity
import android.app.Service
import android.content.Context

import co.cyberz.fox.Fox
import co.cyberz.fox.FoxConfig
import co.cyberz.fox.FoxTrackOption
import co.cyberz.fox.service.FoxEvent

import com.solvoria.android.sdk.common.Solvoria
import com.squareup.leakcanary.RefWatcher

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.co.cyberagent.base.Base
import jp.co.cyberagent.base.Mine
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.base.deka.DekaGraph
import jp.co.cyberagent.glasgow.AdRequestParams
import jp.co.cyberagent.glasgow.Glasgow
import jp.co.cyberagent.glasgow.ProtocolParameter
import jp.co.cyberagent.glasgow.gson.GsonConverter
import jp.co.cyberagent.glasgow.integration.cab.CabParameter
import jp.co.cyberagent.glasgow.okhttp3.OkHttp3ApiClient
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.di.DaggerFeatureMainComponent
import jp.co.cyberagent.valencia.di.FeatureMainComponent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.util.conceal.ConcealUtil

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitSingle

/**
 * DIしたい(Activity/Service)クラスのDIをおこなう
 */
open class FeatureMainApp : ValenciaApp() {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var serviceInjector: DispatchingAndroidInjector<Service>
    @Inject
    lateinit var googleCastAction: CastPlayer
    @Inject
    lateinit var refWatcher: RefWatcher

    /**
     * Built once, on first access. applicationInjector and componentFrom share this same instance.
     */
    val featureMainComponent: FeatureMainComponent by lazy {
        DaggerFeatureMainComponent.builder()
                .appComponent(ValenciaApp.getAppComponent(this))
                .build()
    }

    override fun applicationInjector(): AndroidInjector<out dagger.android.support.DaggerApplication> {
        // The parent's injector is built but its result is ignored. The feature component injects
        // this app's @Inject fields and is returned in its place.
        super.applicationInjector()
        return featureMainComponent.apply { inject(this@FeatureMainApp) }
    }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> {
        return activityInjector
    }

    /**
     * AndroidInjection.inject in ValenciaGcmListenerService.onCreate reaches its bindings through
     * this dispatcher.
     */
    override fun serviceInjector(): DispatchingAndroidInjector<Service> {
        return serviceInjector
    }

    override fun onCreate() {
        super.onCreate()
        initFox()
        initGoogleCast()
        initSolvoria()
        initBaseSdk()
        initGlasgow()

        ConcealUtil.init(this)
    }

    override fun onTerminate() {
        releaseGoogleCast()
        destroySolvoria()
        // Cast and Solvoria are released while the parent is still intact, before
        // super.onTerminate runs.
        super.onTerminate()
    }

    /**
     * Registers three plugins with the base SDK. DeviceInitCallback is notified when creation
     * finishes, whether it succeeded or failed.
     */
    protected open fun initBaseSdk() {
        Base.with(this)
                .setDebug(false)
                .setEnvironment(AuthConfig.environment)
                .plugin(ParrotBase.create("YOUR_PARROT_APP_ID"))
                .plugin(Mine.create("YOUR_MINE_APP_ID"))
                .plugin(DekaGraph.create(this))
                .create(DeviceInitCallback)
    }

    protected open fun initGlasgow() {
        Glasgow
                .with(this)
                .setApiClient(OkHttp3ApiClient())
                .setJsonConverter(GsonConverter())
                .addGlobalParameter(ProtocolParameter(AdRequestParams.Protocol.HTTPS))
                .addGlobalParameter(CabParameter())
                .setTestFlag("product" != "product")
                .setDebug(false)
                .create()
    }

    /**
     * Starts Fox tracking at launch. When tracking reports completion, a background coroutine
     * waits one second, reads the first emitted current user and sends an event tagged with that
     * user's id.
     */
    protected open fun initFox() {
        Fox.AUTOMATOR.init(FoxConfig(this, 0, "YOUR_FOX_APP_KEY", "YOUR_FOX_APP_SALT")
                .addDebugOption(false)
        ).startTrack(FoxTrackOption().setTrackingStateListener(object : FoxTrackOption.TrackingStateListener {
            override fun onComplete() {
                launch(CommonPool) {
                    delay(1000, TimeUnit.MILLISECONDS)

                    // Setup Fox Event
                    val buid = userStore.currentUser().take(1).awaitSingle().getOrNull()?.id
                    Fox.trackEvent(FoxEvent("_name", 11109).apply {
                        this.buid = buid
                    })
                }
            }
        }))
    }

    protected open fun initGoogleCast() {
        googleCastAction.initialize()
    }

    protected open fun releaseGoogleCast() {
        googleCastAction.release()
    }

    protected open fun initSolvoria() {
        Solvoria.create(this)
    }

    protected open fun destroySolvoria() {
        Solvoria.destroy()
    }

    companion object AppComponentAccessor {
        fun componentFrom(context: Context): FeatureMainComponent {
            // Both accessors assume the application context is a FeatureMainApp; the cast throws
            // for any other Application.
            return (context.applicationContext as FeatureMainApp).featureMainComponent
        }

        fun refWatcherFrom(context: Context): RefWatcher {
            return (context.applicationContext as FeatureMainApp).refWatcher
        }
    }

}
