/*
 * Exposes currency operations as RxJava Singles: balance, limited balances, history, purchase and
 * the product list. Each Single wraps one blocking gRPC call that runs on the IO scheduler when
 * subscribed. Every call gets a fresh stub from an ensure method, which first reconnects the
 * channel inherited from ChannelRepository if that channel has been shut down. Responses are
 * copied field by field into app model classes, and a thrown error is emitted unless the
 * subscriber has already disposed. Purchases also carry an HMAC signature built from the user id
 * and order id with a per-instance key.
 */
package jp.co.cyberagent.valencia.data.repository

import com.android.billingclient.api.Purchase
import com.google.protobuf.Int32Value
import com.google.protobuf.StringValue
import currency.common.Platform
import currency.history.BalanceGrpc
import currency.history.BalanceRequest
import currency.history.HistoryFilter
import currency.history.HistoryGrpc
import currency.history.IntValueWrapper
import currency.history.ModeLimits
import currency.history.NamedStringValues
import currency.history.ProductGrpc
import currency.history.PurchaseGrpc
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyHistory
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.util.HmacSigner
import jp.co.cyberagent.valencia.util.extensions.mapAll
import jp.co.cyberagent.valencia.util.extensions.toHexString
import javax.crypto.spec.SecretKeySpec

class CurrencyRepository(
    channelProvider: GrpcChannelFactory
) : ChannelRepository(channelProvider) {

    companion object

    /**
     * The key is built once per instance from the UTF-8 bytes of a fixed string and is used only
     * by computeSignature. Changing that string changes every purchase signature.
     */
    private val hmacKey = "HMAC_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8)
        .let { SecretKeySpec(it, "hmacSHA256") }

    fun fetchBalance(): Single<CurrencyBalance> {
        // Single.create runs the blocking call at subscription time, and subscribeOn moves that
        // work onto the IO scheduler. This includes the stub lookup and any reconnect.
        return Single.create<CurrencyBalance> { emitter ->
            try {
                val res = ensureBalanceStub().getBalance(
                    BalanceRequest.newBuilder()
                        .setPlatform(Platform.ANDROID)
                        .build()
                )
                emitter.onSuccess(CurrencyBalance(res.balance, res.paidBalance, res.freeBalance))
            } catch (e: Throwable) {
                // The disposed check skips onError once the subscriber is gone, because RxJava
                // would otherwise hand the undeliverable error to its global error handler.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * amount defaults to 7 and is sent as an Int32Value inside the IntValueWrapper request.
     */
    fun fetchLimitedBalances(amount: Int = 7): Single<List<CurrencyLimitedBalance>> {
        return Single.create<List<CurrencyLimitedBalance>> { emitter ->
            try {
                val res = ensureBalanceStub().getLimitedBalances(
                    IntValueWrapper.newBuilder()
                        .setValue(Int32Value.newBuilder().setValue(amount))
                        .build()
                )
                // Only the seconds of expiryDate and createdAt are kept, so the model holds whole
                // seconds.
                emitter.onSuccess(res.limitedBalanceList.mapAll {
                    CurrencyLimitedBalance(
                        it.id,
                        it.type,
                        it.limit,
                        it.used,
                        it.remaining,
                        it.expiryDate.seconds,
                        it.createdAt.seconds
                    )
                })
            } catch (e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * since is optional. With null no minimum is set, while the maximum is always 20, so since = 5
     * sends minimum 5 and maximum 20.
     */
    fun fetchHistory(since: Int?): Single<List<CurrencyHistory>> {
        return Single.create<List<CurrencyHistory>> { emitter ->
            try {
                val res = ensureHistoryStub().findHistory(
                    ModeLimits.newBuilder()
                        .setLevel(Platform.ANDROID)
                        .apply {
                            if (since != null) {
                                this.setMinimum(Int32Value.newBuilder().setValue(since).build())
                            }
                        }
                        .setMaximum(Int32Value.newBuilder().setValue(20).build())
                        .build()
                )
                emitter.onSuccess(
                    res.entriesList.mapAll {
                        // comment is unwrapped through its value, and createdAt and updatedAt keep
                        // only their seconds.
                        CurrencyHistory(
                            it.amount,
                            it.status,
                            it.type,
                            it.currencyId,
                            it.hash,
                            it.comment.value,
                            it.fee,
                            it.senderId,
                            it.receiverId,
                            it.blockNumber,
                            it.confirmations,
                            it.requiredConfirmations,
                            it.createdAt.seconds,
                            it.updatedAt.seconds
                        )
                    }
                )
            } catch (e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends the purchase JSON as the name, the store signature as the first value and the HMAC signature as
     * the second. Emits the resulting balance paired with res.enabled.
     */
    fun purchaseCurrency(
        purchase: Purchase,
        user: User
    ): Single<Pair<CurrencyBalance, Boolean>> {
        return Single.create<Pair<CurrencyBalance, Boolean>> { emitter ->
            try {
                // computeSignature runs while the request is being built. An HMAC failure is
                // therefore caught below and emitted as an error, just like an RPC failure.
                val res = ensurePurchaseStub().purchase(
                    NamedStringValues.newBuilder()
                        .setName(purchase.originalJson)
                        .setFirstValue(StringValue.newBuilder().setValue(purchase.signature))
                        .setSecondValue(StringValue.newBuilder().setValue(computeSignature(purchase, user)))
                        .build()
                )

                // first, second and third fill the same CurrencyBalance slots that fetchBalance
                // fills from balance, paidBalance and freeBalance.
                emitter.onSuccess(CurrencyBalance(res.first, res.second, res.third) to res.enabled)
            } catch (e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends Platform.ANDROID in the status field and a limit of 20, then maps each returned
     * product into a CurrencyProduct.
     */
    fun fetchProducts(): Single<List<CurrencyProduct>> {
        return Single.create<List<CurrencyProduct>> { emitter ->
            try {
                val response = ensureProductStub().listProducts(
                    HistoryFilter.newBuilder()
                        .setStatus(Platform.ANDROID)
                        .setLimit(Int32Value.newBuilder().setValue(20))
                        .build()
                )
                emitter.onSuccess(
                    response.productList.mapAll {
                        CurrencyProduct(
                            it.id,
                            it.productCode,
                            it.price,
                            it.bonus,
                            it.quantity,
                            it.descriotion
                        )
                    }
                )
            } catch (e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * All four ensure methods follow this pattern. Each one reconnects the shared channel if it is
     * shut down or terminated, then builds a new blocking stub on the channel getChannel returns,
     * so a channel replaced by reconnect is used on the next call. Blocking stubs report RPC
     * failures by throwing, and the callers' catch blocks turn those into errors on the Single.
     */
    private fun ensureBalanceStub(): BalanceGrpc.BalanceBlockingStub {
        if (!isConnected()) {
            // reconnect checks isConnected again itself, so this outer check only saves a call.
            reconnect()
        }

        return BalanceGrpc.newBlockingStub(getChannel())
    }

    private fun ensureHistoryStub(): HistoryGrpc.BlockingStub {
        if (!isConnected()) {
            reconnect()
        }

        return HistoryGrpc.newBlockingStub(getChannel())
    }

    private fun ensurePurchaseStub(): PurchaseGrpc.PurchaseBlockingStub {
        if (!isConnected()) {
            reconnect()
        }

        return PurchaseGrpc.newBlockingStub(getChannel())
    }

    private fun ensureProductStub(): ProductGrpc.ProductBlockingStub {
        if (!isConnected()) {
            reconnect()
        }

        return ProductGrpc.newBlockingStub(getChannel())
    }

    /**
     * Signs "<user.id>:<orderId>" with HMAC-SHA256 and hex-encodes the result; for example,
     * user id "u1" and order id "tok" sign "u1:tok". Changing the separator or the order changes every
     * signature.
     */
    private fun computeSignature(purchase: Purchase, user: User): String {
        return HmacSigner.computeHmac(hmacKey, user.id + ":" + purchase.orderId).toHexString()
    }
}
