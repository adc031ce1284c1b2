/*
 * Supplies a CheerService by giving ServiceModule.provideCheerService the Retrofit that
 * retrofitProvider returns, and refusing null. get() forwards to provideCheerService(). Nothing is
 * remembered between calls, so each one repeats the provider read and the module call.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.CheerService;

import retrofit2.Retrofit;

public final class CheerServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public CheerServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideCheerService();
  }

  public CheerService provideCheerService() {
    // If the module returns null, NullPointerException is thrown with the message below.
    return Preconditions.checkNotNull(
        module.provideCheerService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CheerServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new CheerServiceFactory(module, retrofitProvider);
  }
}
