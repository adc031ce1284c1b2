/*
 * Supplies a new CurrencyRepository built from an injected GrpcChannelFactory each time it is
 * asked. The provider is kept and called only inside create().
 */
package jp.co.cyberagent.valencia.data.repository;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;

public final class ApiRepositoryFactory implements Factory {
  private final Provider<GrpcChannelFactory> apiProvider;

  /**
   * Returns the create() result typed as Object under the raw Factory.
   */
  @Override
  public Object get() {
    return create();
  }

  public ApiRepositoryFactory(Provider<GrpcChannelFactory> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public CurrencyRepository create() {
    return new CurrencyRepository(apiProvider.get());
  }

  public static ApiRepositoryFactory create(Provider<GrpcChannelFactory> apiProvider) {
    return new ApiRepositoryFactory(apiProvider);
  }
}
