/*
 * Gives read access to the processors held by a BillingDispatcher, returning each one as is, so
 * callers subscribe to the same streams the dispatcher emits into and, since the type is
 * FlowableProcessor, could also push into them. Only observeReady reshapes its stream, passing on
 * just the true values of the connection state.
 */
package jp.co.cyberagent.valencia.ui.app.billing.dispatch

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import kotlin.Pair

class BillingStore(private val dispatcher: BillingDispatcher) : DispatcherStateSource(dispatcher) {

    fun observeReady(): Flowable<Boolean> {
        return dispatcher.connectedSubject.filter(TruthyPredicate)
    }

    fun getPurchases(): FlowableProcessor<List<Purchase>> {
        return dispatcher.purchasesSubject
    }

    fun getPurchaseHistory(): FlowableProcessor<List<Purchase>> {
        return dispatcher.purchaseHistorySubject
    }

    fun getPurchaseResult(): FlowableProcessor<SkuDetails> {
        return dispatcher.subscriptionDetailsSubject
    }

    val currencyProductDetails: FlowableProcessor<List<Pair<CurrencyProduct, SkuDetails>>>
        get() = dispatcher.productDetailsSubject

    fun getPendingPurchases(): FlowableProcessor<List<Purchase>> {
        return dispatcher.purchaseUpdatesSubject
    }

    private object TruthyPredicate : Predicate<Boolean> {
        override fun test(it: Boolean): Boolean {
            // Comparing against TRUE lets only true through, so observeReady never emits when the
            // connection reports false.
            return java.lang.Boolean.TRUE == it
        }
    }
}
