/*
 * Offers the UI read access to the shared currency streams and the app-wide error stream. It also
 * turns currency-related errors into display messages.
 */
package jp.co.cyberagent.valencia.ui.app.currency

import android.app.Application
import io.reactivex.Observable
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.billing.BillingException
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentObservable

/**
 * Getters expose the same provider.currencySubjects streams that CurrencyPresenter writes to, so
 * both sides always see one set of subjects.
 */
class CurrencyViewModel(
        private val application: Application,
        private val provider: AppComponent
) {
    private val subjects = provider.currencySubjects

    fun balance()
        = subjects.balanceSubject

    fun confirmedReceipt()
        = subjects.purchaseSubject

    fun limitedBalance()
        = subjects.limitedBalancesSubject

    fun history()
        = subjects.historySubject

    fun products()
        = subjects.productsSubject

    fun errors()
        = provider.actionStore.errors

    /**
     * Only errors posted by BillingClientWrapper or CurrencyPresenter are considered. Each one
     * maps to an Optional message, and unwrapPresentObservable handles the empty ones.
     */
    fun currencyError(): Observable<String>
        = errors().filter { it.action is BillingClientWrapper || it.action is CurrencyPresenter }
                .map<Optional<String>> { errorEvent ->
                    Optional.ofNullable(
                            when {
                            // The network check comes first, so a network-kind event gets the
                            // network message even when its cause is a BillingException.
                            errorEvent.kind == ErrorEvent.Kind.NETWORK
                            -> application.getString(R.string.snack_bar_message_network_error)
                            errorEvent.cause is BillingException
                            -> {
                                // A null here becomes an empty Optional instead of a message.
                                if (errorEvent.cause.responseCode == 1) {
                                    // Response code 1 gets no message
                                    null
                                } else {
                                    // Any other code is inserted into the template. For example,
                                    // responseCode 7 is formatted into currency_error_billing with
                                    // 7 as its argument.
                                    String.format(application.getString(R.string.currency_error_billing), errorEvent.cause.responseCode)
                                }
                            }
                            else -> application.getString(R.string.currency_error_unknown)
                            }
                    )
                }
                .unwrapPresentObservable()
}
