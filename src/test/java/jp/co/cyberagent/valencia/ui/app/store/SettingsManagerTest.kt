/*
 * Tests SettingsManager's preference setters and its status refresh against the local API server.
 * Setup builds the app repository from three services made by the network module and initialises
 * both analytics singletons, as app startup does. It builds the manager on a registry whose action
 * store receives refresh failures. One test flips each preference in turn and checks that no other
 * preference changes. The other puts the server into maintenance and expects a single error that
 * names the manager and carries extras 258.
 */
package jp.co.cyberagent.valencia.ui.app.store

import android.app.Application
import apiserver.ApiServer
import com.google.android.gms.analytics.GoogleAnalytics
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.SocialUsersService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.prefs.getAutoBackgroundPlaying
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled
import jp.co.cyberagent.valencia.data.prefs.getLowLatency
import jp.co.cyberagent.valencia.data.prefs.getTutorialMenu
import jp.co.cyberagent.valencia.data.prefs.getUserPolicyAgreement
import jp.co.cyberagent.valencia.data.prefs.getVideoUseEcoQuality
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The settings screen's setters and the launch's status refresh, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingsManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var settings: SettingsManager

    @Before
    fun setUp() {
        // Both schedulers run inline, so refreshStatus and any setter side effects complete before
        // the assertions.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        val holder = AccessTokenHolder(app)
        val api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        // Two of the three services are built on their own plain OkHttpClient, without the token
        // holder.
        val system = AppRepository(app, api.create(SystemService::class.java),
                network.provideThirdPartyRetrofit(OkHttpClient()).create(MetaService::class.java),
                network.provideSecondaryRetrofit(OkHttpClient()).create(AbemaAkamizedService::class.java))
        val users = AccountStreams(registry, app, AccountRepository(app, api.create(UsersService::class.java),
                api.create(OAuthService::class.java), api.create(SocialUsersService::class.java), holder))
        // As ValenciaApp.onCreate does before any setting can change.
        AnalyticsTracker.initialize(app, GoogleAnalytics.getInstance(app), users, holder)
        // Initialised before any setter runs, like the tracker above. Its VideoQualityController
        // shares the registry and the repository with the manager.
        GrowthBeatAnalytics.initialize(app, GrowthBeatRepository(), users, VideoQualityController(registry, system, app))
        settings = SettingsManager(registry, system, app)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    // Every preference the setters below write, in the setters' order.
    private fun stored() = listOf(
            app.getAutoBackgroundPlaying().get(),
            app.getTutorialMenu().get(),
            app.getGrowthPushNotificationEnabled().get(),
            app.getLowLatency().get(),
            app.getVideoUseEcoQuality(true).get(),
            app.getUserPolicyAgreement().get())

    @Test
    fun eachSettingWritesAndReadsBackOnlyItsOwnPreference() {
        val before = stored()
        val setters = listOf<(Boolean) -> Unit>(
                settings::setBackgroundPlaying, settings::setMenuTutorialShown, settings::setNotificationSettings,
                settings::setSubtitlesEnabled, settings::setCaptionsVisible, settings::setBackgroundPlayback)
        // Setter i is paired with preference i of stored(). expected comes from the current
        // values, because setters before i have already flipped theirs; only entry i is set to the
        // opposite of its starting value. For example, if all six start false, the third pass
        // expects true, true, true, false, false, false. The !! throws if a preference reads null.
        setters.forEachIndexed { i, set ->
            val expected = stored().toMutableList().also { it[i] = !before[i]!! }
            set(!before[i]!!)
            // The message includes the index, so a failure shows which setter changed the wrong
            // preference.
            assertEquals("setter $i", expected, stored())
        }
    }

    @Test
    fun aFailedStatusRefreshIsPostedWithTheLaunchRetryCode() {
        val errors = registry.actionStore.errors.test()

        // The first refresh succeeds and posts nothing. This makes sure the error checked below
        // comes only from the maintenance state.
        settings.refreshStatus()
        errors.assertNoValues()

        // With the server in maintenance the status call fails, and the refresh posts exactly one
        // error.
        server.maintenance = true
        settings.refreshStatus()
        val error = errors.values().single()
        // The error names the manager as its action, and its extras are expected to equal 258.
        assertTrue(error.action is SettingsManager)
        assertEquals(258, error.extras)
    }
}
