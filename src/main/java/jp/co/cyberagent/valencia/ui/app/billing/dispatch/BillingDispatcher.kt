/*
 * Holds the processors through which BillingClientWrapper publishes billing results to subscribers
 * elsewhere. Each one is serialized, so onNext calls coming from different threads are delivered
 * one at a time.
 */
package jp.co.cyberagent.valencia.ui.app.billing.dispatch

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppComponent

/**
 * A dispatcher that interacts with [BillingClientWrapper] and provides Billing interface for Rx
 * circuit.
 */

class BillingDispatcher(
        provider: AppComponent
) : ActionDispatcher(provider) {

    /**
     * Publish processors deliver only emissions made after subscribing, while the behavior
     * processors replay their latest value to new subscribers.
     */
    val purchasesSubject: FlowableProcessor<List<Purchase>> = PublishProcessor.create<List<Purchase>>().toSerialized()
    val purchaseHistorySubject: FlowableProcessor<List<Purchase>> = BehaviorProcessor.create<List<Purchase>>().toSerialized()
    val purchaseUpdatesSubject: FlowableProcessor<List<Purchase>> = PublishProcessor.create<List<Purchase>>().toSerialized()
    /**
     * Starts as false, so subscribers see disconnected until a setup succeeds.
     */
    val connectedSubject: FlowableProcessor<Boolean> = BehaviorProcessor.createDefault<Boolean>(false).toSerialized()
    val productDetailsSubject: FlowableProcessor<List<Pair<CurrencyProduct, SkuDetails>>> = BehaviorProcessor.create<List<Pair<CurrencyProduct, SkuDetails>>>().toSerialized()
    val subscriptionDetailsSubject: FlowableProcessor<SkuDetails> = BehaviorProcessor.create<SkuDetails>().toSerialized()
}
