package jp.co.cyberagent.valencia.ui.home.presenter

import android.support.v7.widget.RecyclerView
import io.reactivex.i.a_2
import io.reactivex.i.c_2
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.data.model.Tag
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class HomeDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val attentionProgramCache = provider.attentionProgramCache()
    val pickupBannerSubject = a_2.m<List<PickupBanner>>()
    val recommendProgramCache = provider.recommendProgramCache()
    val tagSubject = c_2.m<List<Tag>>().n()
    val screenSubject = c_2.m<Unit>()
    val refreshSubject = c_2.m<Unit>()
    private val scrollSubject = c_2.m<RecyclerView.u>()
    /**
     * Created with -1 before onItemChanged reports any tab index.
     */
    val tabSubject = a_2.a(-1)
}
