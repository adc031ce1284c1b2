// Stand-in for the coin (currency) gRPC services (coins.example:50051, valencia.currency.protobuf Balance, History, Product, Purchase): wallets per user in memory, with limited coins that expire and a history that grows with each purchase, grant and cheer.
package rpcserver

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import io.grpc.Context
import io.grpc.Contexts
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Server
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.ServerCalls
import java.net.InetSocketAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

/**
 * Every call needs the bearer token of a user the API stand-in knows ([TokenUsers]). Fields are
 * numbered as the app's currency.history messages read them: a balance is paid, free and limited
 * coins; a history entry's fields 13 and 14 are its expiry and creation times. A purchase is
 * credited only when its HMAC ("<userId>:<orderId>", HmacSHA256, hex) matches and the store (the
 * billing stand-in) reports the purchase as owned; refusals carry the error_code trailer the app
 * checks: 400_001 bad signature, 400_002 not paid in the store, 400_003 unreadable purchase,
 * 400_004 already credited, 404_001 unknown product.
 */
class CurrencyServer(private val users: TokenUsers = TokenUsers(),
                     hmacSecret: String = System.getProperty("valencia.currency.hmacKey") ?: "HMAC_SECRET_PLACEHOLDER") {

    class Product(val id: Int, val code: String, val price: Int, val bonus: Int, val quantity: Int, val description: String)

    private class Limited(val id: Int, val type: Int, val limit: Int, var used: Int, val expiry: Long, val created: Long) {
        val remaining get() = limit - used
    }

    private class Entry(val id: Int, val paid: Int, val free: Int, val limited: Int, val platform: Int, val type: Int,
                        val title: String, val description: String?, val expiry: Long, val created: Long)

    private class Wallet(val userId: String) {
        var paid = 0
        var free = 0
        val limited = ArrayList<Limited>()
        val history = ArrayList<Entry>()
    }

    private val key = SecretKeySpec(hmacSecret.toByteArray(Charsets.UTF_8), "HmacSHA256")
    private val wallets = HashMap<String, Wallet>()
    private val creditedOrders = HashSet<String>()
    private var nextId = 1
    val products = mutableListOf(
            Product(1, "coin_100", 120, 0, 100, "100 coins"),
            Product(2, "coin_500", 600, 20, 500, "500 coins + 20 bonus"),
            Product(3, "coin_1000", 1200, 60, 1000, "1000 coins + 60 bonus"))
    private var server: Server? = null
    var address = ""
        private set

    /** Starts on 127.0.0.1 (port 0: any free port) and returns host:port. */
    fun start(port: Int = 0): String {
        val builder = NettyServerBuilder.forAddress(InetSocketAddress("127.0.0.1", port))
        listOf(
                service(BALANCE, "GetBalance") { me, _ -> balance(me) },
                service(BALANCE, "GetLimitedBalances") { me, req -> limitedBalances(me, req.msg(1)?.int(1) ?: 0) },
                service(HISTORY, "FindHistory") { me, req -> history(me, req.msg(2)?.int(1), req.msg(3)?.int(1) ?: 20) },
                service(PRODUCT, "ListProducts") { _, req -> productList(req.msg(2)?.int(1) ?: products.size) },
                service(PURCHASE, "Purchase") { me, req -> purchase(me, req.str(1), req.msg(2)?.str(1) ?: "", req.msg(3)?.str(1) ?: "") }
        ).groupBy { it.first }.forEach { (name, methods) ->
            val definition = ServerServiceDefinition.builder(name)
            methods.forEach { definition.addMethod(it.second, it.third) }
            builder.addService(ServerInterceptors.intercept(definition.build(), BearerToken))
        }
        val started = builder.build().start()
        server = started
        address = "127.0.0.1:${started.port}"
        return address
    }

    /** Points the app's coin host at this server (the setting NetworkModule reads). */
    fun pointApp() {
        System.setProperty(HOST, address)
    }

    fun stop() {
        server?.shutdownNow()
        if (System.getProperty(HOST) == address) System.clearProperty(HOST)
    }

    /** Gives a user coins (a campaign's grant): limited ones expiring after [days], or free ones when [days] is null. */
    @Synchronized
    fun grant(userId: String, coins: Int, days: Long?, title: String) {
        val wallet = wallets.getOrPut(userId) { Wallet(userId) }
        val now = Instant.now()
        val id = nextId++
        if (days != null) {
            val expiry = now.plus(days, ChronoUnit.DAYS).epochSecond
            wallet.limited.add(Limited(id, 1, coins, 0, expiry, now.epochSecond))
            wallet.history.add(Entry(id, 0, 0, coins, 0, 3, title, null, expiry, now.epochSecond))
        } else {
            wallet.free += coins
            wallet.history.add(Entry(id, 0, coins, 0, 0, 3, title, null, 0, now.epochSecond))
        }
    }

    /**
     * Spends a user's coins on a cheer: limited coins first (soonest expiry first), then free, then paid. Answers the
     * coins used and left by kind, under the API's cheer answer names.
     */
    @Synchronized
    fun cheer(userId: String, coins: Int, title: String): Map<String, Int> {
        val wallet = wallets.getOrPut(userId) { Wallet(userId) }
        val now = Instant.now().epochSecond
        val usable = usableLimited(wallet)
        if (usable.sumBy { it.remaining } + wallet.free + wallet.paid < coins) throw IllegalStateException("not enough coins")
        var left = coins
        var fromLimited = 0
        usable.forEach { val n = minOf(left, it.remaining); it.used += n; left -= n; fromLimited += n }
        val fromFree = minOf(left, wallet.free).also { wallet.free -= it; left -= it }
        wallet.paid -= left
        wallet.history.add(Entry(nextId++, left, fromFree, fromLimited, 2, 2, title, null, 0, now))
        return mapOf("usedPaidCoin" to left, "usedFreeCoin" to fromFree, "usedLimitedCoin" to fromLimited,
                "paidBalance" to wallet.paid, "freeBalance" to wallet.free, "limitedBalance" to usableLimited(wallet).sumBy { it.remaining })
    }

    private fun service(name: String, method: String, handle: (Wallet, Fields) -> Msg):
            Triple<String, MethodDescriptor<ByteArray, ByteArray>, ServerCallHandler<ByteArray, ByteArray>> =
            Triple(name, Raw.method(name, method, MethodDescriptor.MethodType.UNARY), ServerCalls.asyncUnaryCall<ByteArray, ByteArray> { req, out ->
                try {
                    val user = users.user(TOKEN.get()) ?: throw error(Status.UNAUTHENTICATED, "401_001", "access token required")
                    val answer = synchronized(this) { handle(wallets.getOrPut(user.id) { Wallet(user.id) }, Fields(req)).bytes() }
                    out.onNext(answer)
                    out.onCompleted()
                } catch (e: StatusRuntimeException) {
                    out.onError(e)
                }
            })

    private fun usableLimited(wallet: Wallet): List<Limited> {
        val now = Instant.now().epochSecond
        return wallet.limited.filter { it.expiry > now && it.remaining > 0 }.sortedBy { it.expiry }
    }

    private fun balance(wallet: Wallet) = Msg().int(1, wallet.paid).int(2, wallet.free).int(3, usableLimited(wallet).sumBy { it.remaining })

    private fun limitedBalances(wallet: Wallet, count: Int) = Msg().apply {
        usableLimited(wallet).take(count).forEach {
            msg(1, Msg().int(1, it.id).int(2, it.type).int(3, it.limit).int(4, it.used).int(5, it.remaining)
                    .msg(6, Msg.timestamp(it.expiry)).msg(7, Msg.timestamp(it.created)))
        }
    }

    /** Newest first; [before] (the last id the app holds) gives the entries older than it. */
    private fun history(wallet: Wallet, before: Int?, count: Int) = Msg().apply {
        wallet.history.reversed().filter { before == null || it.id < before }.take(count).forEach {
            msg(1, Msg().int(1, it.paid).int(2, it.platform).int(3, it.type).int(4, it.id).str(5, it.title)
                    .msg(6, Msg.wrapped(it.description)).int(7, it.free).int(12, it.limited)
                    .msg(13, Msg.timestamp(it.expiry)).msg(14, Msg.timestamp(it.created)))
        }
    }

    private fun productList(count: Int) = Msg().apply {
        products.take(count).forEach { msg(1, Msg().int(1, it.id).str(2, it.code).int(3, it.price).int(4, it.bonus).int(5, it.quantity).str(6, it.description)) }
    }

    private fun purchase(wallet: Wallet, json: String, storeSignature: String, signature: String): Msg {
        val receipt = try { JSONObject(json) } catch (e: JSONException) { throw error(Status.INVALID_ARGUMENT, "400_003", "unreadable purchase") }
        val orderId = receipt.optString("orderId")
        val expected = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal("${wallet.userId}:$orderId".toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        if (!expected.equals(signature, ignoreCase = true)) throw error(Status.INVALID_ARGUMENT, "400_001", "bad signature")
        if (orderId in creditedOrders) throw error(Status.ALREADY_EXISTS, "400_004", "order $orderId already credited")
        if (!paidInStore(json, storeSignature)) throw error(Status.FAILED_PRECONDITION, "400_002", "the store has no such purchase")
        val product = products.firstOrNull { it.code == receipt.optString("productId") }
                ?: throw error(Status.NOT_FOUND, "404_001", "no product ${receipt.optString("productId")}")
        creditedOrders.add(orderId)
        wallet.paid += product.quantity
        wallet.free += product.bonus
        wallet.history.add(Entry(nextId++, product.quantity, product.bonus, 0, 2, 1, product.description, orderId, 0, Instant.now().epochSecond))
        return Msg().int(1, wallet.paid).int(2, wallet.free).int(3, usableLimited(wallet).sumBy { it.remaining }).bool(4, false)
    }

    /** Asks the store (the billing stand-in) whether it holds this purchase with this signature. */
    private fun paidInStore(json: String, signature: String): Boolean {
        val store = BillingClient.newBuilder(null).setListener(PurchasesUpdatedListener { _, _ -> }).build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {}
            override fun onBillingServiceDisconnected() {}
        })
        return store.queryPurchases(BillingClient.SkuType.INAPP).purchasesList.orEmpty()
                .any { it.originalJson == json && it.signature == signature }
    }

    private fun error(status: Status, code: String, message: String) =
            status.withDescription(message).asRuntimeException(Metadata().apply { put(ERROR_CODE, code) })

    /** Puts the call's bearer token where the handlers read it. */
    private object BearerToken : ServerInterceptor {
        override fun <Q : Any?, R : Any?> interceptCall(call: ServerCall<Q, R>, headers: Metadata, next: ServerCallHandler<Q, R>): ServerCall.Listener<Q> =
                Contexts.interceptCall(Context.current().withValue(TOKEN, headers.get(AUTHORIZATION)?.removePrefix("Bearer ")), call, headers, next)
    }

    companion object {
        const val HOST = "valencia.server.coins.example"
        const val BALANCE = "valencia.currency.protobuf.Balance"
        const val HISTORY = "valencia.currency.protobuf.History"
        const val PRODUCT = "valencia.currency.protobuf.Product"
        const val PURCHASE = "valencia.currency.protobuf.Purchase"
        private val TOKEN = Context.key<String>("token")
        private val AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)
        private val ERROR_CODE = Metadata.Key.of("error_code", Metadata.ASCII_STRING_MARSHALLER)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = CurrencyServer()
            println(server.start(args.firstOrNull()?.toInt() ?: 0))
        }
    }
}
