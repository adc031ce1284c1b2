/*
 * Drives the Play Billing client and turns each callback into either an emission on one of
 * BillingDispatcher's processors or an onError call with a BillingException holding the response
 * code. connect must be called first, and its result reaches connectedSubject through the state
 * listener. Detail queries, owned purchases and purchase history each feed their own processor. A
 * launched purchase flow only reports an immediate failure here; its outcome arrives later through
 * the purchase listener as purchaseUpdatesSubject.
 */
package jp.co.cyberagent.valencia.ui.app.billing.dispatch

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.billing.BillingException

/**
 * Wraps [BillingClient] and publishes its results through [BillingDispatcher].
 */
class BillingClientWrapper constructor(
    application: Application,
    private val dispatcher: BillingDispatcher
) {

    /**
     * Receives the outcome of every purchase flow. An OK code with a null or empty list is still
     * reported as an error, and that error carries the OK code itself.
     */
    private val purchaseListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
            when {
                responseCode != BillingClient.BillingResponse.OK -> {
                    timber.log.Timber.e("Failed at purchased update listener. $responseCode")
                    dispatcher.onError(this@BillingClientWrapper, BillingException(responseCode))
                }
                purchases.isNullOrEmpty() -> dispatcher.onError(this@BillingClientWrapper, BillingException(responseCode))
                else -> dispatcher.purchaseUpdatesSubject.onNext(purchases)
            }
        }
    }

    /**
     * Receives the result of connect. Only a successful setup pushes true into connectedSubject,
     * and a disconnect is reported through onError with the listener object as its source.
     */
    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            // app-defined code: service disconnected
            dispatcher.onError(this, BillingException(9002))
        }

        override fun onBillingSetupFinished(responseCode: Int) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                dispatcher.connectedSubject.onNext(true)
            } else {
                dispatcher.onError(this, BillingException(responseCode))
            }
        }
    }

    /**
     * Must stay below purchaseListener: Kotlin runs property initializers in declaration order, so
     * placing this above it would pass setListener a field that is not yet initialized.
     */
    private val billingClient = BillingClient
            .newBuilder(application)
            .setListener(purchaseListener)
            .build()

    fun connect() {
        billingClient.startConnection(connectionListener)
    }

    /**
     * When the client is not ready, for example before connect has succeeded, nothing is called.
     */
    fun endConnection() {
        when {
            billingClient.isReady -> billingClient.endConnection()
        }
    }

    fun fetchSubscriptionDetails(sku: String) {

        // Only the detail whose sku equals the requested one is emitted; if the list holds none,
        // nothing is emitted and no error is raised.
        val listener = SkuDetailsResponseListener { responseCode, skuDetailsList ->
            when {
                responseCode != BillingClient.BillingResponse.OK -> dispatcher.onError(this, BillingException(responseCode))
                // app-defined code: empty result
                skuDetailsList.isNullOrEmpty() -> dispatcher.onError(this, BillingException(9001))
                else -> {
                    skuDetailsList?.find { it.sku == sku }?.let {
                        dispatcher.subscriptionDetailsSubject.onNext(it)
                    }
                }
            }
        }

        querySkuDetailsAsync(listOf(sku), BillingClient.SkuType.SUBS, listener)
    }

    fun fetchInAppProductDetails(currencyProducts: List<CurrencyProduct>) {

        val listener = SkuDetailsResponseListener { responseCode, skuDetailsList ->
            when {
                responseCode != BillingClient.BillingResponse.OK -> dispatcher.onError(this, BillingException(responseCode))
                // app-defined code: empty result
                skuDetailsList.isNullOrEmpty() -> dispatcher.onError(this, BillingException(9001))
                // app-defined code: unexpected result
                skuDetailsList !is ArrayList<SkuDetails> ->
                    dispatcher.onError(this, BillingException(9003))
                else -> {

                    // Pairs each requested product with its detail by productCode and drops
                    // products that have none. For example, products A and B with details only for
                    // A emit [(A, detailA)], in the order of currencyProducts.
                    val result = currencyProducts.mapNotNull {
                        skuDetailsList.find { detail ->
                            detail.sku == it.productCode
                        }?.let { detail ->
                            Pair(it, detail)
                        }
                    }
                    dispatcher.productDetailsSubject.onNext(result)
                }
            }
        }

        querySkuDetailsAsync(currencyProducts.map { it.productCode }, BillingClient.SkuType.INAPP, listener)
    }

    /**
     * Both detail fetches share this method, and results arrive asynchronously on the given
     * listener rather than as a return value.
     */
    private fun querySkuDetailsAsync(skuList: List<String>, @BillingClient.SkuType skuType: String, listener: SkuDetailsResponseListener) {

        val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build()
        billingClient.querySkuDetailsAsync(params, listener)
    }

    fun loadSubscriptionPurchases() {
        loadPurchases(BillingClient.SkuType.SUBS)
    }

    private fun loadPurchases(@BillingClient.SkuType skuType: String) {

        // queryPurchases returns its result directly, so the emission or error happens before this
        // method returns; on failure the result object itself is passed as the error source.
        val result = billingClient.queryPurchases(skuType)

        when {
            result.responseCode == BillingClient.BillingResponse.OK -> dispatcher.purchasesSubject.onNext(result.purchasesList)
            else -> dispatcher.onError(result, BillingException(result.responseCode))
        }
    }

    fun purchaseSubscription(activity: Activity, sku: String) {
        launchBillingFlow(activity, sku, BillingClient.SkuType.SUBS)
    }

    fun purchaseInApp(activity: Activity, sku: String) {
        launchBillingFlow(activity, sku, BillingClient.SkuType.INAPP)
    }

    private fun launchBillingFlow(activity: Activity, sku: String, @BillingClient.SkuType skuType: String) {

        val flowParams = BillingFlowParams.newBuilder()
                .setType(skuType)
                .setSku(sku)
                .build()
        // Only an immediate refusal to open the flow is reported here; the purchase result comes
        // later through purchaseListener.
        val responseCode = billingClient.launchBillingFlow(activity, flowParams)

        if (responseCode != BillingClient.BillingResponse.OK) {
            dispatcher.onError(this, BillingException(responseCode))
        }
    }

    fun loadInAppPurchases() {
        queryPurchaseHistory(BillingClient.SkuType.INAPP)
    }

    private fun queryPurchaseHistory(@BillingClient.SkuType skuType: String) {

        billingClient.queryPurchaseHistoryAsync(skuType, object : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(responseCode: Int, history: MutableList<Purchase>?) {
                when {
                    // A null history on success becomes an empty list, so subscribers get a value
                    // for every OK response.
                    responseCode != BillingClient.BillingResponse.OK -> dispatcher.onError(this@BillingClientWrapper, BillingException(responseCode))
                    else -> dispatcher.purchaseHistorySubject.onNext(history.orEmpty())
                }
            }
        })
    }

    fun consumePurchase(purchase: Purchase) {

        // ConsumeListener only logs the outcome and pushes nothing to the dispatcher, so callers
        // are not told whether consumption worked.
        billingClient.consumeAsync(purchase.purchaseToken, ConsumeListener)
    }

    /**
     * A single shared object is enough because it keeps no state.
     */
    private object ConsumeListener : ConsumeResponseListener {
        override fun onConsumeResponse(responseCode: Int, purchaseToken: String?) {
            // Codes 0 and 8 are ignored. Any other code is logged with Timber.w, the code in the message.
            when (responseCode) {
                0, 8 -> {}
                else -> {timber.log.Timber.w("Failure consume item. response code : $responseCode")}
            }
        }
    }
}
