/*
 * Turns the EventDispatcher from its provider into an EventSource through
 * EventModule.provideEventSource each time get or getEventSource is called, and rejects null. The
 * static create method only forwards to the constructor.
 */
package jp.co.cyberagent.valencia.ui.event.inject;

import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource;

public final class EventPresenterFactory implements dagger.internal.Factory {
  private final EventModule module;

  private final javax.inject.Provider<EventDispatcher> eventDataSource;

  public EventPresenterFactory(
      EventModule module, javax.inject.Provider<EventDispatcher> eventDataSource) {
    this.module = module;
    this.eventDataSource = eventDataSource;
  }

  @Override
  public Object get() {
    return getEventSource();
  }

  /**
   * A null from the module fails here with NullPointerException, so dependents of EventSource
   * never see null.
   */
  public EventSource getEventSource() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideEventSource(eventDataSource.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventPresenterFactory create(
      EventModule module, javax.inject.Provider<EventDispatcher> eventDataSource) {
    return new EventPresenterFactory(module, eventDataSource);
  }
}
