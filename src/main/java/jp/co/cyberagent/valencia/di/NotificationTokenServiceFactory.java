/*
 * Supplies NotificationTokenService objects by handing a Retrofit to
 * ServiceModule.provideNotificationTokenService and returning its result. The static create builds
 * the same factory as the constructor.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.NotificationTokenService;

import retrofit2.Retrofit;

/**
 * Dagger factory for NotificationTokenService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class NotificationTokenServiceFactory implements Factory<NotificationTokenService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NotificationTokenServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationTokenService get() {
    // The Retrofit is fetched before the module runs. If the module returns null, checkNotNull
    // throws NullPointerException with the message instead of passing null on to the code that
    // asked for the service.
    return Preconditions.checkNotNull(
        module.provideNotificationTokenService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationTokenServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new NotificationTokenServiceFactory(module, retrofitProvider);
  }
}
