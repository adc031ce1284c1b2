package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PickupService;

import retrofit2.Retrofit;

/**
 * Dagger factory for PickupService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class PickupServiceFactory implements Factory<PickupService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public PickupServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PickupService get() {
    return Preconditions.checkNotNull(
        module.providePickupService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PickupServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new PickupServiceFactory(module, retrofitProvider);
  }
}
