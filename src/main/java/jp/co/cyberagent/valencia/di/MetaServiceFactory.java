package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.MetaService;

import retrofit2.Retrofit;

/**
 * Dagger factory for MetaService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class MetaServiceFactory implements Factory<MetaService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public MetaServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MetaService get() {
    return Preconditions.checkNotNull(
        module.provideMetaService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MetaServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new MetaServiceFactory(module, retrofitProvider);
  }
}
