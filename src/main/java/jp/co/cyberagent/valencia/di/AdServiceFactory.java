/*
 * Supplies an AdService by handing the Retrofit from retrofitProvider to
 * ServiceModule.provideAdService, and returns the result only if it is non-null. No instance is
 * kept, so each get() or provideAdService() call reads the provider and calls the module again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.AdService;

import retrofit2.Retrofit;

public final class AdServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AdServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideAdService();
  }

  public AdService provideAdService() {
    // A null from the module ends in a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        module.provideAdService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new AdServiceFactory(module, retrofitProvider);
  }
}
