/*
 * Supplies an OnetimePasswordsService by giving ServiceModule.provideOnetimePasswordsService the
 * Retrofit from retrofitProvider, and rejecting null. get() and provideOnetimePasswordsService()
 * follow the same path. No result is cached, so each call reads the provider and builds through
 * the module anew.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService;

import retrofit2.Retrofit;

public final class OnetimePasswordsServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public OnetimePasswordsServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideOnetimePasswordsService();
  }

  public OnetimePasswordsService provideOnetimePasswordsService() {
    // A null service from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideOnetimePasswordsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OnetimePasswordsServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new OnetimePasswordsServiceFactory(module, retrofitProvider);
  }
}
