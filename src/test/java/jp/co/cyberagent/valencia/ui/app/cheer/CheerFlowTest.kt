/*
 * Sends cheers through CheerPresenter against a local API server and checks how CheerErrorMapper
 * turns refusals into CheerEvent values. Setup registers a fresh user and exchanges its password
 * for an access token. It wires the presenter and the mapper to one shared RepositoryRegistry and
 * loads project 201 to cheer on. The first test makes the server's coin handler throw and follows
 * that refusal through the presenter. The second test posts errors straight to the action store to
 * show which code maps to which event, and that errors from other senders are dropped.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import android.app.Application
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.CheerService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.CheerRepository
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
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

/** Cheering a project on the API stand-in: a refused cheer becomes a failure message; each refusal code its event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CheerFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var presenter: CheerPresenter
    private lateinit var mapper: CheerErrorMapper
    private lateinit var project: Project

    @Before
    fun setUp() {
        // IO work runs on the calling thread, so the blocking setup calls and each sendCheer
        // finish before the next line runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        val holder = AccessTokenHolder(app)
        val api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        // A new user is created for each test. Its generated username and password are exchanged
        // for a token, which is stored in the holder the OkHttp client was built with, so the
        // cheer is sent as that logged-in user.
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        // The trampoline scheduler keeps database queries synchronous as well.
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline())
        val module = AppModule(db, JsonConverter(Gson()), registry)
        val projects = ProjectRepository(api.create(ProjectService::class.java))
        presenter = CheerPresenter(module, CheerRepository(api.create(CheerService::class.java)), projects,
                ModelUpdateDispatcher(module, DatabaseRepository(db)))
        // The mapper listens on the same registry the presenter posts to. With a separate registry
        // it would receive no events.
        mapper = CheerErrorMapper(app, registry)
        project = projects.getProject("201").blockingGet()
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun aCheerWithCoinsTheUserLacksIsRefusedAsAFailureWithItsCode() {
        // Every coin call on the server throws. The test expects the resulting failure to reach
        // the mapper as one Failure whose message is formatted with code 400.
        server.coins = { _, _, _ -> throw IllegalStateException("not enough coins") }
        val balances = mapper.balanceSubject.test()
        val failures = mapper.observeErrorEvents().test()

        presenter.sendCheer(project, 500, 100, false, emptyList())

        // A refused cheer must not emit a new balance.
        balances.assertNoValues()
        val failure = failures.values().single()
        assertTrue(failure is CheerEvent.Failure)
        assertEquals(app.getString(jp.co.cyberagent.valencia.R.string.cheer_error_failure_code, 400), (failure as CheerEvent.Failure).message)
    }

    @Test
    fun eachRefusalCodeOfACheerBecomesTheEventTheSheetShows() {
        val events = mapper.observeErrorEvents().test()
        val refused = IllegalStateException("refused")
        // A new CheerExtra is built on every call. Comparing against the expected list below
        // therefore works only if these compare by value.
        fun extra(code: Int) = CheerExtra(code, project, 100, 100, emptyList())

        // Each post has the presenter as sender and carries one code, and the events come out in
        // posting order. 20007 gives AlreadyClosedBonus holding its extra, 20002 gives
        // AlreadyFinishedProject, 20008 gives a Failure with the locked-bonus text, and 20003
        // gives the generic Failure.
        listOf(20007, 20002, 20008, 20003).forEach { registry.actionStore.postError(presenter, refused, extra(it)) }
        // No code (the cheer items failed to load): the generic failure; another screen's error: nothing.
        registry.actionStore.postError(presenter, refused)
        // This post uses a known code, but the sender is the test itself rather than the
        // presenter. The mapper ignores it, so the expected list has five events, not six.
        registry.actionStore.postError(this, refused, extra(20002))

        val string = { id: Int -> app.getString(id) }
        assertEquals(listOf(
                CheerEvent.AlreadyClosedBonus(string(R.string.cheer_confirmation_dialog_title), string(R.string.cheer_confirmation_dialog_message), extra(20007)),
                CheerEvent.AlreadyFinishedProject(string(R.string.cheer_error_already_finish_project)),
                CheerEvent.Failure(string(R.string.cheer_error_locked_bonus)),
                CheerEvent.Failure(string(R.string.cheer_error_failure)),
                CheerEvent.Failure(string(R.string.cheer_error_failure))), events.values())
    }
}
