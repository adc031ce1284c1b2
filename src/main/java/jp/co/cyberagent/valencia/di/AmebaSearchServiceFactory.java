/*
 * Supplies an AmebaSearchService: retrofitProvider yields a Retrofit, ServiceModule turns it into
 * the service, and a null result is rejected. get() only delegates to provideAmebaSearchService(),
 * so both share one path. Neither caches, so each call is a fresh module call.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.AmebaSearchService;

import retrofit2.Retrofit;

public final class AmebaSearchServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AmebaSearchServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideAmebaSearchService();
  }

  public AmebaSearchService provideAmebaSearchService() {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAmebaSearchService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AmebaSearchServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AmebaSearchServiceFactory(module, retrofitProvider);
  }
}
