/*
 * Sends resolved deep links through AppDeepLinkerImpl and watches DeepLinkStreams to see where
 * each kind of link lands. Setup starts the local API server and prepares the analytics and event
 * tracking that the linker reports to. It also builds one AppModule that the linker and the
 * streams share, which is how a link handled by one appears in the other. Each test assigns
 * resolved before handling a link, and so picks the link kind directly. Both the IO and
 * computation schedulers run inline, so every dispatch has finished by the time the assertions
 * run.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import apiserver.ApiServer
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.SocialUsersService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.db.DatabaseModule
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolver
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackRepository
import jp.co.cyberagent.valencia.data.track.TrackService
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkChannel
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkOthers
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

/**
 * The deep-link dispatcher: each kind of resolved link reaches its own stream (screen, program,
 * intent, outside link), and a link that can't be resolved becomes an error event.
 * The resolver answers with the link the test sets (DeepLinkResolverImpl needs MainActivity).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppDeepLinkerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private lateinit var api: Retrofit
    private lateinit var holder: AccessTokenHolder
    private lateinit var module: AppModule
    private lateinit var linker: AppDeepLinkerImpl
    private lateinit var streams: DeepLinkStreams
    /**
     * The resolver reads this field on every call. It is lateinit, so handling a link before a
     * test assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var resolved: Single<DeepLink>
    /**
     * This intent is passed to handleIntent and wrapped by each link; setUp sets its data URI.
     */
    private val view = Intent(Intent.ACTION_VIEW)

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // With both schedulers inline, anything the linker or the streams schedule completes
        // before handleIntent or appDeepLink returns.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        holder = AccessTokenHolder(app)
        api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        val registry = RepositoryRegistry()
        val users = AccountStreams(registry, app, AccountRepository(app, api.create(UsersService::class.java),
                api.create(OAuthService::class.java), api.create(SocialUsersService::class.java), holder))
        // As ValenciaApp.onCreate does before any link is opened (the linker tracks each one).
        AnalyticsTracker.initialize(app, GoogleAnalytics.getInstance(app), users, holder)
        // The track DAO sits on its own database from DatabaseModule, separate from the dispatcher
        // database that AppModule wraps below.
        val tracks = DatabaseModule().let { it.provideTrackDao(it.provideBriteDatabase(network.provideSqlBrite(), it.provideSqliteOpenHelper(app))) }
        EventTracker.setDependencies(app, TrackRepository(app, tracks, api.create(TrackService::class.java), JsonConverter(Gson())), users)
        module = AppModule(SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline()),
                JsonConverter(Gson()), registry)
        linker = AppDeepLinkerImpl(app, module, object : DeepLinkResolver {
            override fun mapToDeepLink(context: Context, uriString: String, referralName: String?) = resolved
        })
        // The streams share module with the linker. That shared instance is the only path from
        // what the linker dispatches to what the streams emit.
        streams = DeepLinkStreams(app, module)
        view.data = Uri.parse("freshlive://channel/101")
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    /**
     * Logs a new user in first, so the program request goes out with a token from the holder.
     * Returns the mapped program for a test to put in a link.
     */
    private fun program(): Program {
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        return toProgram(api.create(ProgramService::class.java).getProgram("pg-band-live", null).blockingGet().data)
    }

    @Test
    fun aScreenLinkOpensItsScreenAndReachesTheIntentStreamUntilCleared() {
        val link = DeepLinkChannel(view, Fragment(), "101")
        resolved = Single.just(link)
        // The intent and program streams are subscribed before the link is handled, so they record
        // emissions as they happen. fragmentEvents is subscribed only afterwards, so that stream
        // must hand the pending fragment to a late subscriber.
        val intents = streams.deepLinkIntents().test()
        val programs = streams.programEvents().test()

        linker.handleIntent(app, view)

        assertEquals(listOf(link), intents.values())
        assertEquals(listOf(link.fragment), streams.fragmentEvents().test().values())
        programs.assertNoValues()
        // After clear, a new subscriber to fragmentEvents gets nothing, so clear discards the
        // pending fragment.
        linker.clear()
        streams.fragmentEvents().test().assertNoValues()
    }

    @Test
    fun aProgramLinkReachesTheProgramStreamAndOpensNoScreen() {
        val program = program()
        resolved = Single.just(DeepLinkProgram(view, program))

        // appDeepLink takes a URI string instead of an intent. The resolver ignores the string and
        // returns the program link set above.
        linker.appDeepLink(app, "freshlive://program/pg-band-live")

        // assertSame means the very Program instance inside the link reaches the program stream.
        assertSame(program, streams.programEvents().test().values().single())
        streams.fragmentEvents().test().assertNoValues()
    }

    @Test
    fun anOutsideLinkKeepsTheGivenProgramPlayingInTheBackground() {
        val program = program()
        resolved = Single.just(DeepLinkOthers(view))
        // The shared module's play-request subject is expected to receive the program passed to
        // appDeepLink as an argument. An outside link carries no program of its own.
        val requests = module.playbackSubjects.playRequestSubject.test()
        val intents = streams.deepLinkIntents().test()

        linker.appDeepLink(app, "https://example.org/news", program = program)

        // Exactly one play request is made, for that same instance. The outside link itself
        // reaches neither the intent stream nor the fragment stream.
        assertSame(program, requests.values().single().program)
        intents.assertNoValues()
        streams.fragmentEvents().test().assertNoValues()
    }

    @Test
    fun aLinkThatCantBeResolvedBecomesAnErrorEventAndIsNotDispatched() {
        val failure = IllegalArgumentException("url is illegal")
        // The resolver fails instead of returning a link.
        resolved = Single.error(failure)
        val errors = streams.errors().test()
        val intents = streams.deepLinkIntents().test()

        linker.handleIntent(app, view)

        // The error event keeps the resolver's own exception instance as its cause.
        assertSame(failure, errors.values().single().cause)
        intents.assertNoValues()
    }
}
