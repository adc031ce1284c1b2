/*
 * Builds the one-time password screen's dispatcher, presenter and view model by hand over a local
 * API server and an in-memory database, then registers a fresh user and stores that user's OAuth
 * token in the holder the HTTP client was built with. The presenter and view model share one
 * dispatcher. One test submits a password through the presenter and reads it from the view model's
 * password stream. The other feeds errors straight into the dispatcher and reads the view model's
 * states.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.observers.BaseTestConsumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Issuing a one-time password through the screen's presenter and view model, against the API
 * stand-in, and how the view model turns the server's error codes into field messages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnetimePasswordFlowTest {

    /**
     * JUnit makes a new instance for each test, so each test starts and stops a server of its own.
     */
    private val server = ApiServer()
    private val module = NetworkModule()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var dispatcher: OnetimePasswordDispatcher
    private lateinit var presenter: OnetimePasswordPresenter
    private lateinit var viewModel: OnetimePasswordViewModel

    @Before
    fun setUp() {
        server.start()
        server.pointApp()
        val app = RuntimeEnvironment.getApplication()
        holder = AccessTokenHolder(app)
        // The holder goes into the HTTP client here, but its token is only set at the end of
        // setUp, so the registration and token requests below run before any token is stored.
        val api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        // A null name makes SQLiteOpenHelper open an in-memory database, and with empty onCreate
        // and onUpgrade it has no tables.
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        dispatcher = OnetimePasswordDispatcher(AppModule(db, JsonConverter(Gson()), registry))
        presenter = OnetimePasswordPresenter(dispatcher, OnetimePasswordRepository(api.create(OnetimePasswordsService::class.java)))
        viewModel = OnetimePasswordViewModel(dispatcher)
        // the signed-in user the password is issued for
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        // The first test expects the issued password to carry this id, and the !! fails setUp when
        // the server returns none.
        userId = user.id!!
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
    }

    private lateinit var userId: String

    @After
    fun tearDown() = server.stop()

    @Test
    fun theIssuedPasswordReachesTheScreenForTheSignedInUser() {
        // The observer attaches before submitPassword so that a value emitted during the call is
        // recorded.
        val issued = viewModel.passwordSubject.test()

        presenter.submitPassword("482913")

        // Polls every 10 ms for up to 10,000 ms; awaitCount returns rather than failing on
        // timeout, so an empty stream shows up as an index error on the next line.
        issued.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, TimeUnit.SECONDS.toMillis(10))
        assertEquals("482913", issued.values()[0].password)
        assertEquals(userId, issued.values()[0].userId)
    }

    @Test
    fun serverCodesBecomeFieldMessagesAndOtherSendersAreIgnored() {
        val states = viewModel.states.test()

        // The test expects 12503 to map to the expired message and 99 to the unknown one; the call
        // from a plain object adds no state, and the call without a code adds one with null
        // extras, hence three states.
        dispatcher.onError(presenter, IllegalStateException("expired"), 12503)
        dispatcher.onError(presenter, IllegalStateException("odd"), 99)
        dispatcher.onError(Any(), IllegalStateException("not ours"), 12501)
        dispatcher.onError(presenter, IllegalStateException("no code"))

        assertEquals(3, states.valueCount())
        assertEquals(OnetimePasswordError(R.string.onetime_password_error_expired), states.values()[0].extras)
        assertEquals(OnetimePasswordError(R.string.onetime_password_error_unknown), states.values()[1].extras)
        assertNull(states.values()[2].extras)
    }
}
