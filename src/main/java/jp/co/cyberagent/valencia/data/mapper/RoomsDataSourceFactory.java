/*
 * Supplies a new RoomRepository per request from an injected RoomsService provider, resolved only
 * inside create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.RoomsService;

public final class RoomsDataSourceFactory implements Factory {
  private final Provider<RoomsService> serviceProvider;

  /**
   * Delegates to create(), returning the fresh repository as Object because the raw Factory type
   * is implemented.
   */
  @Override
  public Object get() {
    return create();
  }

  public RoomsDataSourceFactory(
      Provider<RoomsService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public RoomRepository create() {
    return new RoomRepository(serviceProvider.get());
  }

  public static RoomsDataSourceFactory create(
      Provider<RoomsService> serviceProvider
  ) {
    return new RoomsDataSourceFactory(serviceProvider);
  }
}
