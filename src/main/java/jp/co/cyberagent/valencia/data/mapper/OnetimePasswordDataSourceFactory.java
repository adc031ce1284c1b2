/*
 * Supplies a new OnetimePasswordRepository on every request, built from an OnetimePasswordsService
 * obtained from the stored provider inside create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService;

public final class OnetimePasswordDataSourceFactory implements Factory {
  private final Provider<OnetimePasswordsService> serviceProvider;

  /**
   * Delegates to create(), so each call returns a distinct repository, typed Object under the raw
   * Factory.
   */
  @Override
  public Object get() {
    return create();
  }

  public OnetimePasswordDataSourceFactory(
      Provider<OnetimePasswordsService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public OnetimePasswordRepository create() {
    return new OnetimePasswordRepository(serviceProvider.get());
  }

  public static OnetimePasswordDataSourceFactory create(
      Provider<OnetimePasswordsService> serviceProvider
  ) {
    return new OnetimePasswordDataSourceFactory(serviceProvider);
  }
}
