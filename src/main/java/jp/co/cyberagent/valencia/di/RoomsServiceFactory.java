package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.RoomsService;

import retrofit2.Retrofit;

/**
 * Dagger factory for RoomsService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class RoomsServiceFactory implements Factory<RoomsService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public RoomsServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RoomsService get() {
    return Preconditions.checkNotNull(
        module.provideRoomsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RoomsServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new RoomsServiceFactory(module, retrofitProvider);
  }
}
