/*
 * Turns the dispatcher's error stream into filtered main-thread events and records each event's
 * extras.
 */
package jp.co.cyberagent.valencia.ui.launch.store

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class LaunchStore(private val dispatcher: LaunchDispatcher) : DispatcherStateSource(dispatcher) {

    /**
     * Gains one entry per delivered event with non-null extras, and nothing in this class clears
     * it.
     */
    val collectedEvents = ArrayList<Any>()

    /**
     * doOnNext sits after observeOn, so collectedEvents is only written on the main thread, once
     * per subscriber.
     */
    fun observeEvents(): Observable<ErrorEvent> =
        dispatcher.errors()
            .filter(ActionCodeFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { it.extras?.apply { collectedEvents.add(this) } }

    companion object
}
