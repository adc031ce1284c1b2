package jp.co.cyberagent.valencia.ui.search.presenter

import android.os.Bundle
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

/**
 * Detail sources are fetched from AppModule once, at construction, and then reused for every
 * search request.
 */
class SearchDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val archiveProgramDetail = provider.archiveProgramDetail()
    val programDetail = provider.programDetail()
    val channelDetail = provider.channelDetail()
    val upcomingDetail = provider.upcomingDetail()
    val projectDetail = provider.projectDetail()

    val keywordsSubject: io.reactivex.i.b_2<List<String>> = io.reactivex.i.c_2.m<List<String>>().n()
    val resultsSubject = io.reactivex.i.a_2.m<Bundle>()
}
