/*
 * Checks how VideoQualityController combines the stored video settings with the wifi flag from the
 * registry's settings subjects into three streams: the target quality class, whether low latency
 * is allowed, and the high-quality-on-mobile warning. Each test stores its settings and pushes a
 * wifi value before subscribing, then changes one input at a time and reads the latest value the
 * stream emitted. Setup makes RxJava's io work run on the calling thread, and teardown resets it.
 */
package jp.co.cyberagent.valencia.ui.app.store

import android.app.Application
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.mapper.saveVideoQuality
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.prefs.getLowLatency
import jp.co.cyberagent.valencia.data.prefs.getVideoUseEcoQuality
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

/** The playback settings as the player reads them: quality class, eco and low latency against the connection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VideoQualityControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val registry = RepositoryRegistry()
    /**
     * A getter, so each use reads the registry's current processor; it is the only connection
     * input the tests drive.
     */
    private val wifi get() = registry.settingsSubjects.wifiProcessor
    private lateinit var controller: VideoQualityController

    @Before
    fun setUp() {
        // With trampoline, io-scheduled work runs on the test thread, so a preference or wifi
        // change has already reached the stream when the next assertion reads values().last().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A loopback base URL is enough to build the service interfaces the repository constructor
        // takes.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
        controller = VideoQualityController(registry, AppRepository(app, retrofit.create(SystemService::class.java),
                retrofit.create(MetaService::class.java), retrofit.create(AbemaAkamizedService::class.java)), app)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun theQualityFollowsTheSettingAndEcoCapsItOnMobileOnly() {
        app.saveVideoQuality(SettingsVideoQuality.HIGH)
        app.getVideoUseEcoQuality(true).set(true)
        wifi.onNext(false)
        // HIGH with eco on and no wifi gives 240p here; wifi on lifts the cap to 1080p; STANDARD
        // on wifi then gives 360p.
        val quality = controller.targetQualityClass.test()
        assertEquals(VideoQualityClass.CLASS_240P, quality.values().last())

        wifi.onNext(true)
        assertEquals(VideoQualityClass.CLASS_1080P, quality.values().last())

        app.saveVideoQuality(SettingsVideoQuality.STANDARD)
        assertEquals(VideoQualityClass.CLASS_360P, quality.values().last())
    }

    @Test
    fun lowLatencyIsAllowedOnlyOnWifiWithTheSettingOn() {
        app.getLowLatency().set(true)
        wifi.onNext(true)
        // On only while both the setting is on and wifi is true: on→true, wifi off→false, wifi
        // back but setting off→false.
        val allowed = controller.lowLatency().test()
        assertEquals(true, allowed.values().last())

        wifi.onNext(false)
        assertEquals(false, allowed.values().last())

        wifi.onNext(true)
        app.getLowLatency().set(false)
        assertEquals(false, allowed.values().last())
    }

    @Test
    fun theHighQualityWarningOnMobileFiresOnlyOnce() {
        app.saveVideoQuality(SettingsVideoQuality.HIGH)
        app.getVideoUseEcoQuality(true).set(false)
        wifi.onNext(false)
        // Only true emissions are kept, so values() lists the warnings; leaving wifi and returning
        // to mobile must not add a second one.
        val warnings = controller.isHighInMobile().filter { it }.test()

        wifi.onNext(true)
        wifi.onNext(false)

        assertEquals(listOf(true), warnings.values())
    }
}
