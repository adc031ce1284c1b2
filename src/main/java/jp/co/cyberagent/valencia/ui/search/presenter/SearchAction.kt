package jp.co.cyberagent.valencia.ui.search.presenter

import android.app.Application
import android.os.Bundle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.q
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
     * Each fetch applies subscribeOn with io.reactivex.j.a_2.b(), so the lookup does not start on
     * the subscribing thread; callers still pick where results are observed.
     */
    override fun fetchProjects(screenId: String): q<List<Project>> {
        return dispatcher.projectDetail.b(screenId).subscribeOn(io.reactivex.j.a_2.b())
    }

    override fun fetchChannels(screenId: String): q<List<Channel>> {
        return dispatcher.channelDetail.a(screenId).subscribeOn(io.reactivex.j.a_2.b())
    }

    override fun fetchOnairPrograms(screenId: String): q<List<Program>> {
        return dispatcher.archiveProgramDetail.c(screenId).subscribeOn(io.reactivex.j.a_2.b())
    }

    override fun fetchArchivePrograms(screenId: String): q<List<Program>> {
        return dispatcher.programDetail.c(screenId).subscribeOn(io.reactivex.j.a_2.b())
    }

    override fun fetchUpcomings(screenId: String): q<List<Program>> {
        return dispatcher.upcomingDetail.c(screenId).subscribeOn(io.reactivex.j.a_2.b())
    }

    /**
     * Returns the dispatcher's own subject, so every holder of this dispatcher shares one keyword
     * stream.
     */
    fun getKeywordsStream(): io.reactivex.i.b_2<List<String>> {
        return dispatcher.keywordsSubject
    }

    /**
     * With LATEST backpressure, a slow subscriber gets only the newest stored history list and
     * skips the ones before it.
     */
    fun getKeywordsFlowable(): Flowable<List<String>> {
        return getSearchHistory(app).c().toFlowable(BackpressureStrategy.LATEST)
    }

    fun getResultsStream(): io.reactivex.i.a_2<Bundle> {
        return dispatcher.resultsSubject
    }
}
