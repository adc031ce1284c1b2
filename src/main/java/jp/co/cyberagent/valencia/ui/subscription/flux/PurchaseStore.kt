/*
 * Holds the three streams that carry purchase data from PurchaseHandler to its readers. These are
 * the Android-device channel lists, the other channel lists, and pairs of purchased channels with
 * the restore flag. They are PublishProcessors, so a subscriber only receives items emitted after
 * it subscribes; nothing is replayed.
 */
package jp.co.cyberagent.valencia.ui.subscription.flux

import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.PurchaseChannel
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

/**
 * Store of purchase.
 */
class PurchaseStore(provider: AppModule) : ActionDispatcher(provider) {

    /**
     * toSerialized serializes onNext, onError and onComplete calls that may arrive from different
     * threads onto each processor.
     */
    private val androidChannels: FlowableProcessor<List<PurchaseChannel>> = PublishProcessor.create<List<PurchaseChannel>>().toSerialized()
    private val otherChannels: FlowableProcessor<List<PurchaseChannel>> = PublishProcessor.create<List<PurchaseChannel>>().toSerialized()
    private val purchaseResult: FlowableProcessor<Pair<List<PurchaseChannel>, Boolean>> = PublishProcessor.create<Pair<List<PurchaseChannel>, Boolean>>().toSerialized()

    /**
     * The getters expose the processors themselves, so any holder of the store can both emit into
     * them and subscribe to them.
     */
    val androidChannelsSubject: FlowableProcessor<List<PurchaseChannel>>
        get() = androidChannels
    val otherChannelsSubject: FlowableProcessor<List<PurchaseChannel>>
        get() = otherChannels
    val purchaseResultSubject: FlowableProcessor<Pair<List<PurchaseChannel>, Boolean>>
        get() = purchaseResult
}
