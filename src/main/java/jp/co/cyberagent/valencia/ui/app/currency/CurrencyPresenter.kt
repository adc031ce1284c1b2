/*
 * Loads currency data through the repository and pushes each result into the shared streams from
 * provider.currencySubjects, so callers read outcomes from those streams rather than from return
 * values. Every subscription is kept in one CompositeDisposable. Failures go to
 * provider.actionStore.postError with this presenter as the source, which lets the view model pick
 * them out. A charge publishes the new balance, reloads history from the start and announces the
 * purchase. dispose drops pending subscriptions and disconnects the client.
 */
package jp.co.cyberagent.valencia.ui.app.currency

import com.android.billingclient.api.Purchase
import io.grpc.Metadata
import io.grpc.StatusRuntimeException
import io.reactivex.disposables.CompositeDisposable
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.repository.CurrencyRepository
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.extensions.addTo

class CurrencyPresenter(
        val provider: AppComponent,
        private val currencyClient: CurrencyRepository
) {
    private val subjects = provider.currencySubjects
    private val disposables = CompositeDisposable()

    fun loadBalance() {
        currencyClient.fetchBalance()
                .subscribe({
                    subjects.balanceSubject.onNext(it)
                }, {
                    provider.actionStore.postError(this, it)
                })
                .addTo(disposables)
    }

    fun loadLimitedBalances() {
        currencyClient.fetchLimitedBalances()
                .subscribe({
                    subjects.limitedBalancesSubject.onNext(it)
                }, {
                    provider.actionStore.postError(this, it)
                })
                .addTo(disposables)
    }

    fun loadHistory(offset: Int? = null) {
        currencyClient.fetchHistory(offset).subscribe({
            // The Boolean is true only when no offset was given: loadHistory() emits (list, true),
            // while loadHistory(20) emits (list, false). This lets subscribers tell a first load
            // from a paged one.
            subjects.historySubject.onNext(it to (offset == null))
        }, {
            provider.actionStore.postError(this, it)
        }).addTo(disposables)
    }

    fun loadProducts() {
        currencyClient.fetchProducts()
                .subscribe({
                    subjects.productsSubject.onNext(it)
                }, {
                    provider.actionStore.postError(this, it)
                })
                .addTo(disposables)
    }

    fun charge(purchase: Purchase, user: User) {
        currencyClient.purchaseCurrency(purchase, user)
                .subscribe({
                    // The result is destructured into the new balance and a flag, which travels
                    // with the purchase on purchaseSubject.
                    val (newBalance, disableCrashlytics) = it
                    subjects.balanceSubject.onNext(newBalance)
                    // Called with no offset, so this history emission is flagged as a first load.
                    loadHistory()
                    subjects.purchaseSubject.onNext(purchase to disableCrashlytics)
                }, {
                    if (it is StatusRuntimeException) {
                        // The code comes from the gRPC trailers. A missing key gives null, which
                        // falls to the else branch.
                        val code = it.trailers.get(
                                Metadata.Key.of("error_code", Metadata.ASCII_STRING_MARSHALLER)
                        )
                        // Known server error codes are only logged; other errors are also posted
                        when (code) {
                        "404_001",
                        "400_001",
                        "400_002",
                        "400_003"
                        -> {
                            timber.log.Timber.w("Currency Error, ${it.status}")
                            return@subscribe
                        }
                        "400_004"
                        -> {
                            // For this code the purchase is announced with flag true, as on
                            // success but without updating the balance or reloading history. No
                            // error is posted.
                            subjects.purchaseSubject.onNext(purchase to true)
                            return@subscribe
                        }
                        else -> {
                            timber.log.Timber.w("Currency Error, ${it.status}")
                        }
                        }
                        // Only the else branch reaches here, because every known code returns
                        // early.
                        provider.actionStore.postError(this, it)
                    } else {
                        provider.actionStore.postError(this, it)
                    }
                })
                .addTo(disposables)
    }

    fun dispose() {
        // clear() disposes current subscriptions but leaves the container usable for later load
        // calls.
        disposables.clear()
        currencyClient.disconnect()
    }
}
