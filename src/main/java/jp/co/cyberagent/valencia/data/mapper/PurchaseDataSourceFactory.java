/*
 * Supplies a new PurchaseRepository on each request, wrapping whatever PurchaseService the
 * injected provider returns at build time.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.PurchaseService;

public final class PurchaseDataSourceFactory implements Factory {
  private final Provider<PurchaseService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public PurchaseDataSourceFactory(
      Provider<PurchaseService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public PurchaseRepository create() {
    // Each call builds a separate repository; the provider is invoked once per build, not at
    // factory construction.
    return new PurchaseRepository(serviceProvider.get());
  }

  public static PurchaseDataSourceFactory create(
      Provider<PurchaseService> serviceProvider
  ) {
    return new PurchaseDataSourceFactory(serviceProvider);
  }
}
