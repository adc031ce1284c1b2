package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.OAuthService;

import retrofit2.Retrofit;

/**
 * Dagger factory for OAuthService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class OAuthServiceFactory implements Factory<OAuthService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public OAuthServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuthService get() {
    return Preconditions.checkNotNull(
        module.provideOAuthService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OAuthServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new OAuthServiceFactory(module, retrofitProvider);
  }
}
