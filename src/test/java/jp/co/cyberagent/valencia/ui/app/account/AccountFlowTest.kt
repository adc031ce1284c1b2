/*
 * Drives the launch account flow against the ApiServer. AccountPresenter and AccountStreams share
 * one RepositoryRegistry and one AccountRepository, built on Retrofit services whose client holds
 * the AccessTokenHolder. postUser creates the user and its token, and the streams expose the
 * current user, the token and error events. The tests read these through TestObservers subscribed
 * before the action. The io and computation schedulers run on the trampoline, so each presenter
 * call finishes and emits before the assertions. The presenter's database repository writes to the
 * DispatcherDbHelper database through SqlBrite.
 */
package jp.co.cyberagent.valencia.ui.app.account

import android.app.Application
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.data.prefs.prefsToken
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository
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
import retrofit2.Retrofit

/** The anonymous account of the launch: created on the API stand-in, its token stored and streamed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AccountFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    /**
     * The presenter and the streams get this same registry, and the errors the presenter posts are
     * the ones the streams' errorEvents deliver in the failure test.
     */
    private val registry = RepositoryRegistry()
    private lateinit var presenter: AccountPresenter
    private lateinit var streams: AccountStreams

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Computation is replaced along with io, so work on either scheduler runs inline.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val module = NetworkModule()
        val holder = AccessTokenHolder(app)
        // The same holder goes to the OkHttp client and to AccountRepository below.
        val api: Retrofit = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline())
        val accounts = AccountRepository(app, api.create(jp.co.cyberagent.valencia.data.api.UsersService::class.java),
                api.create(jp.co.cyberagent.valencia.data.api.OAuthService::class.java),
                api.create(jp.co.cyberagent.valencia.data.api.SocialUsersService::class.java), holder)
        // Most of these repositories are needed only to construct the presenter; the tests call
        // only postUser and logout.
        presenter = AccountPresenter(registry, app, DatabaseRepository(db),
                CommentsRepository(api.create(jp.co.cyberagent.valencia.data.api.CommentsService::class.java)),
                GrowthBeatRepository(),
                NotificationRepository(app, api.create(jp.co.cyberagent.valencia.data.api.NotificationTokenService::class.java), JsonConverter(Gson())),
                MessageRepository(api.create(jp.co.cyberagent.valencia.data.api.MessageService::class.java)),
                OnetimePasswordRepository(api.create(jp.co.cyberagent.valencia.data.api.OnetimePasswordsService::class.java)),
                accounts)
        streams = AccountStreams(registry, app, accounts)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun theLaunchCreatesAnAnonymousUserStoresItsTokenAndStreamsBoth() {
        // All three observers subscribe before postUser, so every emission it causes is recorded.
        val users = streams.currentUser().test()
        val tokens = streams.accessTokenSubject.test()
        val errors = streams.errorEvents.test()

        // 257 is the launch code passed in; the failure test expects it back as the error's
        // extras.
        presenter.postUser(257)

        errors.assertNoValues()
        // The token in the last emission must equal the one stored in the preferences.
        val token = tokens.values().last().value.accessToken!!
        assertEquals(token, app.prefsToken().get())
        assertTrue(users.values().last().value.id.isNotEmpty())
    }

    @Test
    fun aFailedCreationIsPostedByTheAccountPresenterWithTheLaunchCode() {
        val errors = streams.errorEvents.test()
        val tokens = streams.accessTokenSubject.test()
        // Stopping the server before postUser makes the registration request fail.
        server.stop()

        presenter.postUser(257)

        // single() requires exactly one error event for the failed creation.
        val error = errors.values().single()
        assertTrue(error.action is AccountPresenter)
        assertEquals(257, error.extras)
        // A failed creation emits no token.
        tokens.assertNoValues()
    }

    @Test
    fun logoutForgetsTheStoredTokenAndEmptiesBothStreams() {
        // The launch runs first, so logout has a user and a token to clear.
        presenter.postUser(257)
        val users = streams.currentUser().test()

        presenter.logout()

        // The user stream's last value is empty after logout.
        assertTrue(!users.values().last().isPresent)
        assertTrue(!streams.accessTokenSubject.test().values().last().isPresent)
        // isNullOrEmpty accepts the stored token being either removed or cleared to an empty
        // string.
        assertTrue(app.prefsToken().get().isNullOrEmpty())
    }
}
