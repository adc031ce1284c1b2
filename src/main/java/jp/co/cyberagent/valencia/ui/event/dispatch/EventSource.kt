/*
 * Read side of the event screen: it returns the dispatcher's event processor and the ranking
 * stream for a screen id, which is the key EventController writes rankings under.
 */
package jp.co.cyberagent.valencia.ui.event.dispatch

import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class EventSource(private val dispatcher: EventDispatcher) : DispatcherStateSource(dispatcher) {
  fun observeEvent(): io.reactivex.processors.BehaviorProcessor<Event> = dispatcher.eventSubject
  fun observeRankings(screenId: String): Observable<List<EventRanking>> = dispatcher.rankingTable.observeRankings(screenId)
}
