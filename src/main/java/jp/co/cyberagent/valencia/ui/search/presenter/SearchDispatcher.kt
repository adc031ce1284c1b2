/*
 * Holds state shared by the search presenter and action: five detail sources taken from the app
 * module once at construction, and two processors that carry completions and result bundles.
 */
package jp.co.cyberagent.valencia.ui.search.presenter

import android.os.Bundle
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class SearchDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val archiveProgramDetail = provider.searchDetailArchiveProgram
    val programDetail = provider.searchDetailProgram
    val channelDetail = provider.searchDetailChannel
    val upcomingDetail = provider.searchDetailUpcoming
    val projectDetail = provider.searchDetailProject

    /**
     * Serialized so that onNext may be called from several threads.
     */
    val keywordsSubject: FlowableProcessor<List<String>> = PublishProcessor.create<List<String>>().toSerialized()
    val resultsSubject = BehaviorProcessor.create<Bundle>()
}
