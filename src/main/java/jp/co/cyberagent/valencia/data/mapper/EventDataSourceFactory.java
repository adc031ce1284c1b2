/*
 * Supplies a new EventRepository on each request from an injected EventService provider, resolved
 * only inside create() rather than at construction.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.EventService;

public final class EventDataSourceFactory implements Factory {
  private final Provider<EventService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public EventDataSourceFactory(
      Provider<EventService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public EventRepository create() {
    // Two calls give two repositories; whether they share one service depends on what the bound
    // provider returns.
    return new EventRepository(serviceProvider.get());
  }

  public static EventDataSourceFactory create(
      Provider<EventService> serviceProvider
  ) {
    return new EventDataSourceFactory(serviceProvider);
  }
}
