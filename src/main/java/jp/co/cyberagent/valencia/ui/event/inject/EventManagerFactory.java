/*
 * Builds an EventController on each request by handing EventModule the EventDispatcher and the
 * EventRepository from its two providers, in that argument order, and refuses a null result. get
 * returns the same value typed as Object, so callers that use the raw Factory interface reach
 * getEventController through it.
 */
package jp.co.cyberagent.valencia.ui.event.inject;

import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher;

public final class EventManagerFactory implements dagger.internal.Factory {
  private final EventModule module;

  private final javax.inject.Provider<EventDispatcher> eventDataSource;

  private final javax.inject.Provider<EventRepository> apiService;

  public EventManagerFactory(EventModule module,
      javax.inject.Provider<EventDispatcher> eventDataSource,
      javax.inject.Provider<EventRepository> apiService) {
    this.module = module;
    this.eventDataSource = eventDataSource;
    this.apiService = apiService;
  }

  @Override
  public Object get() {
    return getEventController();
  }

  /**
   * Both providers are read before the module call, so if either throws, provideEventController
   * never runs. A null result from the module raises NullPointerException.
   */
  public EventController getEventController() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideEventController(eventDataSource.get(), apiService.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventManagerFactory create(EventModule module,
      javax.inject.Provider<EventDispatcher> eventDataSource,
      javax.inject.Provider<EventRepository> apiService) {
    return new EventManagerFactory(module, eventDataSource, apiService);
  }
}
