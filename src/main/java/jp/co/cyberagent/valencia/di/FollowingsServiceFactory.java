/*
 * Bridges ServiceModule and Dagger: a Retrofit is taken from the provider only when a
 * FollowingsService is requested, then passed to the module's provider method.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.FollowingsService;

import retrofit2.Retrofit;

/**
 * Dagger factory for FollowingsService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class FollowingsServiceFactory implements Factory<FollowingsService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public FollowingsServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FollowingsService get() {
    // Throws NullPointerException with this message when the module returns null, so the failure
    // shows here instead of at the service's first use.
    return Preconditions.checkNotNull(
        module.provideFollowingsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FollowingsServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new FollowingsServiceFactory(module, retrofitProvider);
  }
}
