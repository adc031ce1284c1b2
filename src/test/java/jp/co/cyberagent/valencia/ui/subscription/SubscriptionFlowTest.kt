/*
 * Runs the subscription handler and error mapper against a local ApiServer. setUp starts the
 * server, wires network, SqlBrite database, store, handler and mapper, then registers a fresh user
 * and signs it in by putting an OAuth token in the holder the client was built with. The handler
 * writes results into PurchaseStore subjects, so each test subscribes to them before acting. The
 * tests check grants split by platform, restoring a held channel with its restore flag, and the
 * mapped message for a restore with no purchases.
 */
package jp.co.cyberagent.valencia.ui.subscription

import android.app.Application
import apiserver.ApiServer
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.observers.BaseTestConsumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.PurchaseService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Subscription management through the screen's handler and error mapper against the API stand-in:
 * held channels are listed by device, a restore reports what the server holds, and a restore with
 * no store purchase is the restore error. A receipt the store doesn't hold grants nothing: here
 * only the test's own grant makes a channel held.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionFlowTest {

    private val server = ApiServer()
    private val module = NetworkModule()
    private lateinit var app: Application
    private lateinit var store: PurchaseStore
    private lateinit var handler: PurchaseHandler
    private lateinit var mapper: PurchaseErrorMapper
    private lateinit var userId: String

    @Before
    fun setUp() {
        server.start()
        server.pointApp()
        app = RuntimeEnvironment.getApplication()
        val holder = AccessTokenHolder(app)
        // The client is built with holder, whose access token is only set at the end of setUp,
        // after registering the user.
        val api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        // The trampoline scheduler runs database queries on the calling thread, so writes finish
        // before the code that made them continues.
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline())
        val appModule = AppModule(db, JsonConverter(Gson()), RepositoryRegistry())
        store = PurchaseStore(appModule)
        // Handler, store and mapper share appModule and store, so what the handler loads is
        // emitted by the subjects and the mapper tests read.
        handler = PurchaseHandler(app, store, appModule, ModelUpdateDispatcher(appModule, DatabaseRepository(db)),
                PurchaseRepository(api.create(PurchaseService::class.java)))
        mapper = PurchaseErrorMapper(app, store)
        // Registering with no fields set returns a user whose generated id, username and password
        // the test keeps.
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        userId = user.id!!
        // A password grant with the new user's credentials; storing the converted token in holder
        // signs that user in for later calls.
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls every 10 ms for up to 10 seconds until one value arrives, then returns the same
     * consumer so calls can chain.
     */
    private fun <T : BaseTestConsumer<*, *>> T.awaitOne(): T =
            apply { awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000) }

    @Test
    fun heldChannelsAreListedUnderTheirDevice() {
        server.grantPurchase(userId, "102", "android")
        // A grant on "pc" is not an android grant, so channel "101" must land in the other-devices
        // list.
        server.grantPurchase(userId, "101", "pc")
        // Both subjects are subscribed before loadPurchases so its emissions are captured.
        val android = store.androidChannelsSubject.test()
        val others = store.otherChannelsSubject.test()

        handler.loadPurchases()

        assertEquals(listOf("102"), android.awaitOne().values()[0].map { it.channel.id })
        assertEquals(listOf("101"), others.awaitOne().values()[0].map { it.channel.id })
    }

    @Test
    fun aRestoreReportsTheHeldChannelsAndARestoreWithoutPurchasesIsTheRestoreError() {
        server.grantPurchase(userId, "102", "android")
        val result = store.purchaseResultSubject.test()
        // Built with restore = true before the handler runs, so the failing restore below is
        // mapped to a restore message.
        val messages = mapper.createErrorMessages(restore = true).test()

        handler.handlePurchases(listOf(Purchase("{\"productId\":\"ch_chat\",\"purchaseToken\":\"tok\"}", "sig")), restore = true)
        // The result is a pair: the held channels and whether it came from a restore.
        val (channels, restored) = result.awaitOne().values()[0]
        assertEquals(listOf("102"), channels.map { it.channel.id })
        assertEquals(true, restored)

        // An empty purchase list on restore yields the unknown restore error, not an empty
        // success.
        handler.handlePurchases(emptyList(), restore = true)
        assertEquals(app.getString(R.string.subscription_restore_error_unknown), messages.awaitOne().values()[0])
    }
}
