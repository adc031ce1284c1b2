/*
 * Turns errors recorded on PurchaseStore into user-facing message strings and re-exposes the
 * store's three processors to readers. createErrorMessages takes the error stream from
 * DispatcherStateSource and keeps only events raised by BillingClientWrapper or PurchaseHandler.
 * It maps each event to an optional message and then drops empty results with
 * unwrapPresentObservable, so some errors yield no message at all. The restore flag picks restore
 * wording over purchase wording in every branch except network errors and billing-code errors.
 */
package jp.co.cyberagent.valencia.ui.subscription.flux

import android.app.Application
import io.reactivex.processors.FlowableProcessor
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.model.PurchaseChannel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.billing.BillingException
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentObservable

/**
 * Error mapper of purchase.
 */
class PurchaseErrorMapper(private val app: Application, private val dispatcher: PurchaseStore) : DispatcherStateSource(dispatcher) {

    /**
     * These getters return the store's own processor instances, so subscribing here is the same as
     * subscribing on the store.
     */
    val androidChannelsSubject: FlowableProcessor<List<PurchaseChannel>>
        get() = dispatcher.androidChannelsSubject
    val otherChannelsSubject: FlowableProcessor<List<PurchaseChannel>>
        get() = dispatcher.otherChannelsSubject
    val purchaseResultSubject: FlowableProcessor<Pair<List<PurchaseChannel>, Boolean>>
        get() = dispatcher.purchaseResultSubject

    /**
     * Branch order decides the message: network errors come first, then billing response code 1
     * maps to an empty Optional and is filtered out. Any other BillingException fills
     * subscription_error_billing with its code, so a code of 3 produces that template formatted
     * with 3. Int extras come next, and everything else gets the unknown message.
     */
    fun createErrorMessages(restore: Boolean = false): Observable<String> {
        return errors()
                .filter(BillingErrorFilter)
                .map { errorEvent ->
                    when {
                        // A network-kind event wins even when its cause is a BillingException.
                        errorEvent.kind == ErrorEvent.Kind.NETWORK -> Optional.ofNullable(app.getString(R.string.snack_bar_message_network_error))
                        (errorEvent.cause as? BillingException)?.responseCode == 1 ->
                            Optional.ofNullable<String>(null)
                        errorEvent.cause is BillingException -> Optional.ofNullable(String.format(
                                app.getString(R.string.subscription_error_billing),
                                (errorEvent.cause as BillingException).responseCode))
                        // Five Int extras values each map to a fixed string substituted into one
                        // template. For example, 122003 with restore=false gives
                        // subscription_error formatted with "21". Any other Int falls through to
                        // the unknown message.
                        errorEvent.extras is Int ->
                            when (errorEvent.extras) {
                                122001 -> Optional.ofNullable(String.format(if (restore) app.getString(R.string.subscription_restore_error)
                                else app.getString(R.string.subscription_error), "22"))
                                122002 -> Optional.ofNullable(String.format(if (restore) app.getString(R.string.subscription_restore_error)
                                else app.getString(R.string.subscription_error), "23"))
                                122003 -> Optional.ofNullable(String.format(if (restore) app.getString(R.string.subscription_restore_error)
                                else app.getString(R.string.subscription_error), "21"))
                                122004 -> Optional.ofNullable(String.format(if (restore) app.getString(R.string.subscription_restore_error)
                                else app.getString(R.string.subscription_error), "24"))
                                122005 -> Optional.ofNullable(String.format(if (restore) app.getString(R.string.subscription_restore_error)
                                else app.getString(R.string.subscription_error), "25"))
                                else -> Optional.ofNullable(if (restore) app.getString(R.string.subscription_restore_error_unknown)
                                else app.getString(R.string.subscription_error_unknown))
                            }
                        else -> Optional.ofNullable(if (restore) app.getString(R.string.subscription_restore_error_unknown)
                        else app.getString(R.string.subscription_error_unknown))
                    }
                }
                .unwrapPresentObservable()
    }

    /**
     * Limits messages to the billing wrapper and the purchase handler, so errors from other
     * actions on the same dispatcher are not shown here.
     */
    private object BillingErrorFilter : io.reactivex.functions.Predicate<ErrorEvent> {
        override fun test(it: ErrorEvent): Boolean {
            return it.action is BillingClientWrapper || it.action is PurchaseHandler
        }
    }
}
