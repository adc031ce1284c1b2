package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PurchaseService;

import retrofit2.Retrofit;

/**
 * Dagger factory for PurchaseService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class PurchaseServiceFactory implements Factory<PurchaseService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public PurchaseServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PurchaseService get() {
    return Preconditions.checkNotNull(
        module.providePurchaseService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PurchaseServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new PurchaseServiceFactory(module, retrofitProvider);
  }
}
