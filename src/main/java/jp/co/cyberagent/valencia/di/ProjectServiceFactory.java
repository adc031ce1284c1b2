package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.ProjectService;

import retrofit2.Retrofit;

/**
 * Dagger factory for ProjectService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class ProjectServiceFactory implements Factory<ProjectService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ProjectServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProjectService get() {
    return Preconditions.checkNotNull(
        module.provideProjectService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProjectServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ProjectServiceFactory(module, retrofitProvider);
  }
}
