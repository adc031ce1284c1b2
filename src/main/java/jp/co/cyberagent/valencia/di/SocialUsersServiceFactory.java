/*
 * Supplies SocialUsersService objects by passing a Retrofit to
 * ServiceModule.provideSocialUsersService and returning its result. The static create gives the
 * same factory as calling the constructor.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.SocialUsersService;

import retrofit2.Retrofit;

/**
 * Dagger factory for SocialUsersService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class SocialUsersServiceFactory implements Factory<SocialUsersService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SocialUsersServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SocialUsersService get() {
    // The Retrofit is fetched before the module runs. A null from the module makes checkNotNull
    // throw NullPointerException with the message, so callers never receive null.
    return Preconditions.checkNotNull(
        module.provideSocialUsersService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SocialUsersServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new SocialUsersServiceFactory(module, retrofitProvider);
  }
}
