/*
 * Supplies a UsersService by giving ServiceModule.provideUsersService the Retrofit from
 * retrofitProvider, and refusing a null result. get() delegates to provideUsersService(). No
 * service is stored, so each call means one fresh provider read and one module call.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.UsersService;

import retrofit2.Retrofit;

public final class UsersServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public UsersServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideUsersService();
  }

  public UsersService provideUsersService() {
    // A null service causes a NullPointerException with this message instead of a return.
    return Preconditions.checkNotNull(
        module.provideUsersService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UsersServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new UsersServiceFactory(module, retrofitProvider);
  }
}
