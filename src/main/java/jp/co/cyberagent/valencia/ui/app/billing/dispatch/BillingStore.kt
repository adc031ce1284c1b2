package jp.co.cyberagent.valencia.ui.app.billing.dispatch

import com.android.billingclient.api.h
import com.android.billingclient.api.k
import io.reactivex.d.q
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import kotlin.Pair

/**
 * Read-only view over the dispatcher: every getter returns the dispatcher's own subject, so all
 * callers share the same stream instance.
 */
class BillingStore(private val dispatcher: BillingDispatcher) : DispatcherStateSource(dispatcher) {

    fun observeReady(): io.reactivex.f_2<Boolean> {
        return dispatcher.connectedSubject.a(TruthyPredicate)
    }

    fun getPurchases(): io.reactivex.i.b_2<List<h>> {
        return dispatcher.purchasesSubject
    }

    fun getPurchaseHistory(): io.reactivex.i.b_2<List<h>> {
        return dispatcher.purchaseHistorySubject
    }

    fun getPurchaseResult(): io.reactivex.i.b_2<k> {
        return dispatcher.subscriptionDetailsSubject
    }

    val currencyProductDetails: io.reactivex.i.b_2<List<Pair<CurrencyProduct, k>>>
        get() = dispatcher.productDetailsSubject

    fun getPendingPurchases(): io.reactivex.i.b_2<List<h>> {
        return dispatcher.purchaseUpdatesSubject
    }

    /**
     * Returns true only for a true flag, so only connected states count as ready.
     */
    private object TruthyPredicate : q<Boolean> {
        override fun a(it: Boolean): Boolean {
            return java.lang.Boolean.TRUE == it
        }
    }
}
