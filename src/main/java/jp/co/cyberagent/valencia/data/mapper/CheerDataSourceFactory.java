/*
 * Supplies a new CheerRepository per request from an injected CheerService provider, which is
 * stored at construction and resolved only when create() runs.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.CheerService;

public final class CheerDataSourceFactory implements Factory {
  private final Provider<CheerService> serviceProvider;

  /**
   * Delegates to create(); the result is typed Object under the raw Factory.
   */
  @Override
  public Object get() {
    return create();
  }

  public CheerDataSourceFactory(
      Provider<CheerService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public CheerRepository create() {
    return new CheerRepository(serviceProvider.get());
  }

  public static CheerDataSourceFactory create(
      Provider<CheerService> serviceProvider
  ) {
    return new CheerDataSourceFactory(serviceProvider);
  }
}
