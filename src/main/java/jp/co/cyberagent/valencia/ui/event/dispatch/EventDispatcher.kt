/*
 * Holds the event screen's shared state, a stream of the loaded event and the ranking table.
 * EventController writes to both, and EventSource reads them.
 */
package jp.co.cyberagent.valencia.ui.event.dispatch

import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.event.cache.EventRankingTable

class EventDispatcher(provider: AppModule) : ActionDispatcher(provider) {
  /**
   * BehaviorProcessor replays its latest event to new subscribers, so a screen that subscribes
   * after the load still receives it.
   */
  val eventSubject: io.reactivex.processors.BehaviorProcessor<Event> = io.reactivex.processors.BehaviorProcessor.create<Event>()
  private val rankingSubject: io.reactivex.processors.BehaviorProcessor<List<EventRanking>> = io.reactivex.processors.BehaviorProcessor.create<List<EventRanking>>()
  /**
   * Taken from AppModule, so this is the provider's table instance and not one built here.
   */
  val rankingTable: EventRankingTable = provider.eventRankingTable
}
