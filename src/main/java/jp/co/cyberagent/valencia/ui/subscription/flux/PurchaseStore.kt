package jp.co.cyberagent.valencia.ui.subscription.flux

import io.reactivex.i.b_2
import io.reactivex.i.c_2
import jp.co.cyberagent.valencia.data.model.PurchaseChannel
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

/**
 * Store of purchase.
 */
class PurchaseStore(provider: AppModule) : ActionDispatcher(provider) {

    private val androidChannels: b_2<List<PurchaseChannel>> = c_2.m<List<PurchaseChannel>>().n()
    private val otherChannels: b_2<List<PurchaseChannel>> = c_2.m<List<PurchaseChannel>>().n()
    private val purchaseResult: b_2<Pair<List<PurchaseChannel>, Boolean>> = c_2.m<Pair<List<PurchaseChannel>, Boolean>>().n()

    /**
     * These getters hand out the backing fields themselves, so any holder of the store can both
     * read and emit.
     */
    val androidChannelsSubject: b_2<List<PurchaseChannel>>
        get() = androidChannels
    val otherChannelsSubject: b_2<List<PurchaseChannel>>
        get() = otherChannels
    val purchaseResultSubject: b_2<Pair<List<PurchaseChannel>, Boolean>>
        get() = purchaseResult
}
