/*
 * Loads the user's purchased channels and posts new store purchases through PurchaseRepository,
 * pushing results into PurchaseStore's processors and failures into its onError. Both load methods
 * split each page into channels that have an Android device and channels that do not, and emit the
 * two lists separately. handlePurchases posts purchases and publishes the result along with the
 * restore flag. It then notifies ModelUpdateDispatcher for each channel, pushes the channels to
 * the settings subjects and may raise the settings flag.
 */
package jp.co.cyberagent.valencia.ui.subscription.flux

import android.app.Application
import com.android.billingclient.api.Purchase
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.prefs.getTutorialMenu
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ErrorHandler
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher

/**
 * Handler of purchase.
 */
class PurchaseHandler(
    private val app: Application,
    private val dispatcher: PurchaseStore,
    private val provider: AppModule,
    private val dispatcherAction: ModelUpdateDispatcher,
    private val purchaseRepository: PurchaseRepository
) {

    /**
     * Loads the first page; on error it registers a listener that retries by calling loadPurchases
     * again.
     */
    fun loadPurchases() {
        purchaseRepository.getPurchaseChannels(PER_PAGE_PURCHASE_CHANNEL, 0, 0)
            .subscribe({ purchaseChannels ->
                dispatcher.androidChannelsSubject.onNext(purchaseChannels.filter {
                    it.androidDevice() != null
                })
                dispatcher.otherChannelsSubject.onNext(purchaseChannels.filter {
                    it.androidDevice() == null
                })
            }) { e ->
                dispatcher.onError(this, e, errorListener = {
                    loadPurchases()
                })
            }
    }

    /**
     * Unlike loadPurchases, a failure here is reported without a retry listener.
     */
    fun loadPage(page: Int) {
        purchaseRepository.getPurchaseChannels(PER_PAGE_PURCHASE_CHANNEL, page, 0)
            .subscribe({ purchaseChannels ->
                dispatcher.androidChannelsSubject.onNext(purchaseChannels.filter {
                    it.androidDevice() != null
                })
                dispatcher.otherChannelsSubject.onNext(purchaseChannels.filter {
                    it.androidDevice() == null
                })
            }) { e -> dispatcher.onError(this, e) }
    }

    fun handlePurchases(purchases: List<Purchase>, restore: Boolean = false) {
        // An empty list is reported as an error and no request is made.
        if (purchases.isEmpty()) {
            dispatcher.onError(this, IllegalArgumentException("PurchaseDetail doesn't have purchase."))
            return
        }

        purchaseRepository.postPurchaseChannels(purchases)
            .subscribe({ purchasedChannels ->
                dispatcher.purchaseResultSubject.onNext(purchasedChannels to restore)

                // Each purchased channel is announced separately before the whole list goes to the
                // settings channels subject.
                purchasedChannels.forEach { purchasedChannel ->
                    dispatcherAction.onChannelSelected(purchasedChannel.channel)
                }
                provider.settingsSubjects.channelsSubject.onNext(purchasedChannels.map { it.channel })

                // The flag is pushed only when the stored value is exactly false; true or null
                // leaves it untouched.
                if (app.getTutorialMenu().get() == false) {
                    provider.settingsSubjects.flagSubject.onNext(true)
                }
            }) { e ->
                if (e is RetrofitException) {
                    // Any missing link in the chain, such as an unparseable body or an empty
                    // errors list, makes the code null. Only the first error's code is used.
                    val errorCode = e.parseErrorBody()?.errors?.firstOrNull()?.code
                    dispatcher.onError(this@PurchaseHandler, e, errorCode)
                } else {
                    dispatcher.onError(this@PurchaseHandler, e)
                }
            }
    }

    companion object {

        /**
         * Page size for both load methods, so each request asks for at most 20 channels.
         */
        private const val PER_PAGE_PURCHASE_CHANNEL = 20
    }
}
