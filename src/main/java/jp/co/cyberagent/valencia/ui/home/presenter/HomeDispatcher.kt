/*
 * Holds the state shared by HomePresenter and HomeViewModel: the two program caches taken from
 * AppModule, and the Rx processors the presenter pushes into and the view model exposes.
 */
package jp.co.cyberagent.valencia.ui.home.presenter

import android.support.v7.widget.RecyclerView
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.data.model.Tag
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class HomeDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val attentionProgramCache = provider.attentionProgramCache
    val pickupBannerSubject = BehaviorProcessor.create<List<PickupBanner>>()
    val recommendProgramCache = provider.recommendProgramCache
    /**
     * Serialized so onNext calls arriving from different threads are delivered one at a time.
     */
    val tagSubject = PublishProcessor.create<List<Tag>>().toSerialized()
    val screenSubject = PublishProcessor.create<Unit>()
    val refreshSubject = PublishProcessor.create<Unit>()
    private val scrollSubject = PublishProcessor.create<RecyclerView.State>()
    /**
     * Starts at -1 so a subscriber receives a value before any tab is chosen, and a late
     * subscriber receives the latest index.
     */
    val tabSubject = BehaviorProcessor.createDefault(-1)
}
