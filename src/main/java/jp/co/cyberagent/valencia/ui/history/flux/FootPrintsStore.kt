/*
 * Holds footprint state shared by the action and the action creator: the app module's history
 * program table, and a serialized BehaviorSubject of the next page marker that replays its latest
 * value to new subscribers.
 */
package jp.co.cyberagent.valencia.ui.history.flux

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.history.storage.HistoryProgramTable
import jp.co.cyberagent.valencia.util.Optional

class FootPrintsStore(provider: AppModule) : ActionDispatcher(provider) {
    val historyDao: HistoryProgramTable = provider.historyProgramTable
    val nextMarkerSubject: Subject<Optional<String>> = BehaviorSubject.create<Optional<String>>().toSerialized()
}
