package jp.co.cyberagent.valencia.ui.programguide.flux

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class ProgramGuideStore(private val dispatcher: ProgramGuideDispatcher) : DispatcherStateSource(dispatcher) {

    fun programs(screenId: String): Observable<List<Program>> {
        // The screen id must match the key the action writes with, including the appended category
        // id.
        // Subscribed on the caller's thread: the query listens for writes before the caller's load can make one.
        return dispatcher.cache.observeNonEmptyByScreen(screenId)
    }
}
