/*
 * Supplies a new FootPrintRepository on each request, built from the FootPrintService the stored
 * provider returns when create() runs.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.FootPrintService;

public final class FootPrintDataSourceFactory implements Factory {
  private final Provider<FootPrintService> serviceProvider;

  /**
   * Forwards to create(), so the caller receives a fresh repository typed as Object under the raw
   * Factory.
   */
  @Override
  public Object get() {
    return create();
  }

  public FootPrintDataSourceFactory(
      Provider<FootPrintService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public FootPrintRepository create() {
    return new FootPrintRepository(serviceProvider.get());
  }

  public static FootPrintDataSourceFactory create(
      Provider<FootPrintService> serviceProvider
  ) {
    return new FootPrintDataSourceFactory(serviceProvider);
  }
}
