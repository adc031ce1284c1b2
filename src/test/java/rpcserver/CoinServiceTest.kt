/*
 * Runs the app's CurrencyRepository over gRPC against a local CurrencyServer, with a local
 * ApiServer for registering a user and getting its access token. Both servers are started and
 * their pointApp called before the repository's channel is built from NetworkModule. The token
 * reaches the gRPC calls through the shared AccessTokenHolder. Every test except the one checking
 * calls without sign-in therefore signs in first. The server's state is set through
 * CurrencyServer's grant and cheer helpers and through BillingClient's recorded purchases. Those
 * purchases are reset after each test, and the repository's connection is closed there too.
 */
package rpcserver

import android.app.Application
import apiserver.ApiServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.grpc.Metadata
import io.grpc.Status
import io.grpc.StatusRuntimeException
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.mapper.toUser
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.repository.CurrencyRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's CurrencyRepository against the coin stand-in, signed in through the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoinServiceTest {

    private val api = ApiServer()
    private val coins = CurrencyServer()
    private val module = NetworkModule()
    /**
     * The authorized channel factory is given this holder; until signIn stores a token in it,
     * calls come back UNAUTHENTICATED.
     */
    private lateinit var holder: AccessTokenHolder
    private lateinit var repository: CurrencyRepository

    @Before
    fun setUp() {
        api.start()
        api.pointApp()
        coins.start()
        coins.pointApp()
        holder = AccessTokenHolder(RuntimeEnvironment.getApplication())
        repository = CurrencyRepository(module.provideAuthorizedGrpcChannelFactory(module.provideSslSocketFactory(), holder))
    }

    @After
    fun tearDown() {
        // Recorded purchases are cleared through a static call so the next test starts with none;
        // the channel is closed before the servers stop.
        BillingClient.resetForTest()
        repository.disconnect()
        coins.stop()
        api.stop()
    }

    private fun signIn(): User {
        // Registers a new user with the basic auth header, trades its generated username and
        // password for a token through the password grant, and stores that token in holder; every
        // call makes a fresh user.
        val retrofit = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        val user = retrofit.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(retrofit.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        return toUser(user)
    }

    /**
     * Runs call and returns the gRPC status code with the error_code trailer, or null if that
     * trailer is absent; a call that succeeds throws AssertionError, which the catch does not
     * take.
     */
    private fun refusal(call: () -> Any): Pair<Status.Code, String?> = try {
        call()
        throw AssertionError("not refused")
    } catch (e: StatusRuntimeException) {
        e.status.code to e.trailers?.get(Metadata.Key.of("error_code", Metadata.ASCII_STRING_MARSHALLER))
    }

    @Test
    fun balanceLimitedBalancesAndHistoryReadBackWhatTheServerHolds() {
        val user = signIn()
        // The grant given 3 lands in the limited balance and the one given null in the free
        // balance.
        coins.grant(user.id, 50, 3, "Welcome coins")
        coins.grant(user.id, 10, null, "Login bonus")

        assertEquals(CurrencyBalance(0, 10, 50), repository.fetchBalance().blockingGet())
        val limited = repository.fetchLimitedBalances().blockingGet().single()
        assertEquals(50, limited.balanceCoin)
        // expiryDate is in seconds, so it is compared with the current time converted from
        // milliseconds to seconds.
        assertTrue(limited.expiryDate > System.currentTimeMillis() / 1000)

        // a cheer spends the limited coins first, then the free ones, and is written to the history
        coins.cheer(user.id, 55, "Cheered Rock Night")
        // The 55 spent takes all 50 limited coins and 5 of the 10 free ones, leaving (0, 5, 0).
        assertEquals(CurrencyBalance(0, 5, 0), repository.fetchBalance().blockingGet())
        val history = repository.fetchHistory(null).blockingGet()
        // History is newest first; paging after history[1], the Login bonus entry, leaves only the
        // older Welcome coins entry.
        assertEquals(listOf("Cheered Rock Night", "Login bonus", "Welcome coins"), history.map { it.title })
        // The entry's paid, free and limited parts add up to the 55 spent.
        assertEquals(55, history[0].paidCoin + history[0].freeCoin + history[0].limitedCoin)
        // the next page starts after the last entry the app holds
        assertEquals(listOf("Welcome coins"), repository.fetchHistory(history[1].id).blockingGet().map { it.title })
    }

    @Test
    fun aPurchaseIsCreditedOnceAndOnlyWhenTheStoreHoldsIt() {
        val user = signIn()
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"coin_500","purchaseToken":"tok-1"}""", "store-signature")
        // The repository lists as many products as the server defines.
        assertEquals(coins.products.size, repository.fetchProducts().blockingGet().size)

        // the billing stand-in answers unpaid: the store holds no such purchase
        assertEquals(Status.Code.FAILED_PRECONDITION to "400_002", refusal { repository.purchaseCurrency(purchase, user).blockingGet() })

        BillingClient.recordPurchaseForTest(purchase)
        // Once BillingClient holds the purchase, it credits 500 coins plus 20, paired with false,
        // and one history entry names both amounts.
        assertEquals(CurrencyBalance(500, 20, 0) to false, repository.purchaseCurrency(purchase, user).blockingGet())
        assertEquals("500 coins + 20 bonus", repository.fetchHistory(null).blockingGet().single().title)
        // Sending the same purchase again is refused with ALREADY_EXISTS, so each purchase is
        // credited only once.
        assertEquals(Status.Code.ALREADY_EXISTS to "400_004", refusal { repository.purchaseCurrency(purchase, user).blockingGet() })
        // signed for another user: the HMAC doesn't match
        val other = Purchase("""{"orderId":"GPA.2","productId":"coin_100"}""", "store-signature")
        BillingClient.recordPurchaseForTest(other)
        // The recorded purchase is sent for a user id other than the signed-in one and is refused
        // with INVALID_ARGUMENT.
        assertEquals(Status.Code.INVALID_ARGUMENT to "400_001", refusal { repository.purchaseCurrency(other, user.copy(id = "someone-else")).blockingGet() })
    }

    @Test
    fun callsWithoutSignInAreRefused() {
        // No signIn here, so holder has no token and the first call is refused.
        assertEquals(Status.Code.UNAUTHENTICATED, refusal { repository.fetchBalance().blockingGet() }.first)
    }
}
