/*
 * Supplies an AttentionProgramService by giving the Retrofit from retrofitProvider to
 * ServiceModule.provideAttentionProgramService and rejecting null. get() just calls
 * provideAttentionProgramService(). No result is stored, so each call reads the provider once and
 * builds through the module again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.AttentionProgramService;

import retrofit2.Retrofit;

public final class AttentionProgramServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AttentionProgramServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideAttentionProgramService();
  }

  public AttentionProgramService provideAttentionProgramService() {
    // When the module yields null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAttentionProgramService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AttentionProgramServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AttentionProgramServiceFactory(module, retrofitProvider);
  }
}
