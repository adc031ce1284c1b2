/*
 * Plain factories that wire the event feature. The controller and source share state only when
 * both receive the same dispatcher.
 */
package jp.co.cyberagent.valencia.ui.event.inject

import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource

class EventModule {
  /**
   * No caching here: each call builds a new EventDispatcher, so calling it twice splits state
   * between callers.
   */
  fun provideEventDispatcher(provider: AppModule): EventDispatcher {
    return EventDispatcher(provider)
  }

  fun provideEventController(dispatcher: EventDispatcher, eventRepository: EventRepository): EventController {
    return EventController(dispatcher, eventRepository)
  }

  fun provideEventSource(dispatcher: EventDispatcher): EventSource {
    return EventSource(dispatcher)
  }
}
