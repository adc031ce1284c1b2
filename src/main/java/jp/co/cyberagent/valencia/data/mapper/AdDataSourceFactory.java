/*
 * Supplies a new AdRequestRepository built from an injected AdService each time it is asked. The
 * provider is held from construction and resolved only in create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.AdService;

public final class AdDataSourceFactory implements Factory {
  private final Provider<AdService> serviceProvider;

  /**
   * This class implements the raw Factory type, so the fresh repository comes back as Object.
   */
  @Override
  public Object get() {
    return create();
  }

  public AdDataSourceFactory(
      Provider<AdService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public AdRequestRepository create() {
    return new AdRequestRepository(serviceProvider.get());
  }

  public static AdDataSourceFactory create(
      Provider<AdService> serviceProvider
  ) {
    return new AdDataSourceFactory(serviceProvider);
  }
}
