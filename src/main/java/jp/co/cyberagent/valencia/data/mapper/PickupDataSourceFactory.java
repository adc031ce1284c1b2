/*
 * Supplies a new PickupRepository per request from an injected PickupService provider, which the
 * factory stores and resolves only during create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.PickupService;

public final class PickupDataSourceFactory implements Factory {
  private final Provider<PickupService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public PickupDataSourceFactory(
      Provider<PickupService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public PickupRepository create() {
    return new PickupRepository(serviceProvider.get());
  }

  /**
   * Static helper that wraps the provider without calling it, so no service is created until the
   * first build.
   */
  public static PickupDataSourceFactory create(
      Provider<PickupService> serviceProvider
  ) {
    return new PickupDataSourceFactory(serviceProvider);
  }
}
