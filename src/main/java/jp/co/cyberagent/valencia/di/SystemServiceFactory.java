package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.SystemService;

import retrofit2.Retrofit;

/**
 * Dagger factory for SystemService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class SystemServiceFactory implements Factory<SystemService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SystemServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemService get() {
    return Preconditions.checkNotNull(
        module.provideSystemService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SystemServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new SystemServiceFactory(module, retrofitProvider);
  }
}
