/*
 * Supplies FootPrintService objects by passing a Retrofit to ServiceModule.provideFootPrintService
 * and returning what it builds. The static create is a shortcut for the constructor.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.FootPrintService;

import retrofit2.Retrofit;

/**
 * Dagger factory for FootPrintService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class FootPrintServiceFactory implements Factory<FootPrintService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public FootPrintServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FootPrintService get() {
    // The Retrofit is fetched first, then the module builds the service from it. If the module
    // returns null, checkNotNull throws NullPointerException with the message, so a null never
    // reaches the caller.
    return Preconditions.checkNotNull(
        module.provideFootPrintService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FootPrintServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new FootPrintServiceFactory(module, retrofitProvider);
  }
}
