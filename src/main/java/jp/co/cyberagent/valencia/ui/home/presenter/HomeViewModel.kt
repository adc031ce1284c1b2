package jp.co.cyberagent.valencia.ui.home.presenter

import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.infeed.InfeedEventSource

class HomeViewModel(dispatcher: HomeDispatcher) : DispatcherStateSource(dispatcher), InfeedEventSource {
    private val dispatcher = dispatcher

    fun fetchPrograms(screenId: String) = dispatcher.attentionProgramCache.observeScreenPrograms(screenId).subscribeOn(io.reactivex.j.a_2.b())

    fun getPickupBannerSubject() = dispatcher.pickupBannerSubject

    /**
     * If the consumer falls behind, only the most recent program list is kept.
     */
    fun fetchRecommendPrograms(screenId: String) = dispatcher.recommendProgramCache.observeScreenPrograms(screenId).subscribeOn(io.reactivex.j.a_2.b()).toFlowable(io.reactivex.a_2.LATEST)

    fun getTagSubject() = dispatcher.tagSubject

    /**
     * onRefresh events reach listeners as resume events.
     */
    override fun getResumeEvents(): io.reactivex.f_2<Unit> = dispatcher.refreshSubject.i()

    /**
     * Tab indices from onItemChanged are exposed as position events.
     */
    override fun getPositionEvents(): io.reactivex.i.a_2<Int> = dispatcher.tabSubject

    fun getScreenSubject() = dispatcher.screenSubject
}
