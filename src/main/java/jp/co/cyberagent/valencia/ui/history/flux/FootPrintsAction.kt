/*
 * Exposes the footprint store's history table as an observable program list per screen id, queried
 * on the io scheduler, and passes through the store's next-marker subject so readers can follow
 * paging state without holding the store.
 */
package jp.co.cyberagent.valencia.ui.history.flux

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.util.Optional

class FootPrintsAction(private val dispatcher: FootPrintsStore) : DispatcherStateSource(dispatcher) {

    fun queryFootPrints(screenId: String): Observable<List<Program>> {
        return dispatcher.historyDao.observeByScreen(screenId).subscribeOn(Schedulers.io())
    }

    val nextMarkerSubject: Subject<Optional<String>> get() = dispatcher.nextMarkerSubject

}
