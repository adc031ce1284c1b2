/*
 * Serves the search screen's data as reactive streams, all read from one SearchDispatcher. Content
 * lists for a screen id come from the dispatcher's detail sources and are moved onto the IO
 * scheduler. The completion and result streams are the dispatcher's own processors, so values
 * pushed by another holder of that dispatcher reach these subscribers. Search history is read from
 * the application's preferences.
 */
package jp.co.cyberagent.valencia.ui.search.presenter

import android.app.Application
import android.os.Bundle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.prefs.getSearchHistory
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.util.ContentStore

class SearchAction(private val dispatcher: SearchDispatcher,
                    private val app: Application)
    : DispatcherStateSource(dispatcher), ContentStore {

    /**
     * Each fetch applies subscribeOn with Schedulers.io(), so the lookup does not start on
     * the subscribing thread; callers still pick where results are observed.
     */
    override fun projects(screenId: String): Observable<List<Project>> {
        return dispatcher.projectDetail.observeProjects(screenId).subscribeOn(Schedulers.io())
    }

    override fun channels(screenId: String): Observable<List<Channel>> {
        return dispatcher.channelDetail.observeChannels(screenId).subscribeOn(Schedulers.io())
    }

    override fun onairPrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.archiveProgramDetail.observeByScreen(screenId).subscribeOn(Schedulers.io())
    }

    override fun archivePrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.programDetail.observeByScreen(screenId).subscribeOn(Schedulers.io())
    }

    override fun upcomings(screenId: String): Observable<List<Program>> {
        return dispatcher.upcomingDetail.observeByScreen(screenId).subscribeOn(Schedulers.io())
    }

    /**
     * Returns the shared processor itself, so a caller can emit as well as subscribe. Because it
     * is a publish processor, a new subscriber gets only the lists sent after it subscribes.
     */
    fun wordCompletion(): FlowableProcessor<List<String>> {
        return dispatcher.keywordsSubject
    }

    fun searchHistory(): Flowable<List<String>> {
        // LATEST keeps only the newest history list when the subscriber falls behind and drops the
        // older ones.
        return app.getSearchHistory().asObservable().toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * A new subscriber immediately gets the last Bundle emitted, if there is one.
     */
    fun getResultsStream(): BehaviorProcessor<Bundle> {
        return dispatcher.resultsSubject
    }
}
