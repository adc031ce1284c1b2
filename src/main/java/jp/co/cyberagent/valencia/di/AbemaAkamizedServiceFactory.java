/*
 * Builds an AbemaAkamizedService by passing a Retrofit from retrofitProvider to ServiceModule and
 * refusing a null result. Both get() and provideAbemaAkamizedService() run this full path. Nothing
 * is cached here, so every call reads the provider and asks the module again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService;

import retrofit2.Retrofit;

public final class AbemaAkamizedServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AbemaAkamizedServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideAbemaAkamizedService();
  }

  public AbemaAkamizedService provideAbemaAkamizedService() {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of returning.
    return Preconditions.checkNotNull(
        module.provideAbemaAkamizedService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor, and the arguments are stored unchecked, so a null module fails at
   * the first get() rather than here.
   */
  public static AbemaAkamizedServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AbemaAkamizedServiceFactory(module, retrofitProvider);
  }
}
