/*
 * Exposes the dispatcher's caches and processors to the view as streams. Cache queries are
 * subscribed on the io scheduler. The recommend stream is turned into a Flowable that keeps only
 * the latest list when the consumer falls behind.
 */
package jp.co.cyberagent.valencia.ui.home.presenter

import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.infeed.InfeedEventSource

class HomeViewModel(dispatcher: HomeDispatcher) : DispatcherStateSource(dispatcher), InfeedEventSource {
    private val dispatcher = dispatcher

    fun fetchPrograms(screenId: String) = dispatcher.attentionProgramCache.observeByScreen(screenId).subscribeOn(io.reactivex.schedulers.Schedulers.io())

    fun getPickupBannerSubject() = dispatcher.pickupBannerSubject

    fun fetchRecommendPrograms(screenId: String) = dispatcher.recommendProgramCache.observeByScreen(screenId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).toFlowable(io.reactivex.BackpressureStrategy.LATEST)

    fun getTagSubject() = dispatcher.tagSubject

    /**
     * hide() hands out a plain Flowable, so consumers cannot push refresh events themselves.
     * positionEvents, by contrast, exposes the processor itself.
     */
    override val resumeEvents: io.reactivex.Flowable<Unit> get() = dispatcher.refreshSubject.hide()

    override val positionEvents: io.reactivex.processors.BehaviorProcessor<Int> get() = dispatcher.tabSubject

    fun getScreenSubject() = dispatcher.screenSubject
}
