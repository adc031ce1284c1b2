package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.ProgramService;

import retrofit2.Retrofit;

/**
 * Dagger factory for ProgramService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class ProgramServiceFactory implements Factory<ProgramService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ProgramServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProgramService get() {
    return Preconditions.checkNotNull(
        module.provideProgramService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProgramServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ProgramServiceFactory(module, retrofitProvider);
  }
}
