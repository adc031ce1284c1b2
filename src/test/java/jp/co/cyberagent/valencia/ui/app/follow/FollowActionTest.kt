/*
 * Follows and unfollows a channel through FollowAction against the local API server. It checks
 * both the FollowingStore's result stream and the server's own view of the channel. Setup logs a
 * new user in so that requests carry a token, and builds the action and the store on one shared
 * RepositoryRegistry, which is how action results reach the store. Channel 103 is fetched once in
 * setUp and reused for both the follow and the unfollow.
 */
package jp.co.cyberagent.valencia.ui.app.follow

import android.app.Application
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.mapper.toChannel
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

/** Following a channel on the API stand-in: the result reaches the following store; without login it is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FollowActionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var action: FollowAction
    private lateinit var store: FollowingStore
    private lateinit var channel: Channel

    @Before
    fun setUp() {
        // IO runs inline, so by the time follow() returns it has reached both the server and the
        // store.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        holder = AccessTokenHolder(app)
        api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline())
        val module = AppModule(db, JsonConverter(Gson()), registry)
        // The repository and the OkHttp client read the same holder. Clearing the token in a test
        // therefore affects every request made after it.
        action = FollowAction(module, app, FollowingRepository(app, api.create(FollowingsService::class.java), holder),
                ModelUpdateDispatcher(module, DatabaseRepository(db)))
        // The store is built on the same registry as the action's module; with a separate one,
        // followingResults would stay empty.
        store = FollowingStore(registry, app)
        channel = toChannel(api.create(ChannelService::class.java).getChannel("103").blockingGet().data)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun followAndUnfollowReachTheFollowingStoreAndTheServer() {
        val results = store.followingResults.test()

        action.follow(channel, true)
        // The same subscriber sees both the follow and the unfollow, so only its latest value is
        // checked each time.
        assertTrue(results.values().last().isFollowing)
        // Fetching the channel again checks the server's state, not just the local emission.
        assertTrue(toChannel(api.create(ChannelService::class.java).getChannel("103").blockingGet().data).isFollowing)

        // The channel object from setUp still holds its old following flag. The unfollow still
        // takes effect, so the outcome follows the boolean argument.
        action.follow(channel, false)
        assertFalse(results.values().last().isFollowing)
        assertFalse(toChannel(api.create(ChannelService::class.java).getChannel("103").blockingGet().data).isFollowing)
    }

    @Test
    fun withoutLoginAFollowIsRefusedAndPostedWithItsIntent() {
        // Clearing the token logs the user out for every request after this point.
        holder.accessToken = null
        val results = store.followingResults.test()
        val errors = store.errors().test()

        action.follow(channel, true)

        results.assertNoValues()
        // The single error's extras hold the boolean that was requested, here true.
        assertEquals(true, errors.values().single().extras)
    }
}
