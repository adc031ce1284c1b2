package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.CommentsService;

import retrofit2.Retrofit;

/**
 * Dagger factory for CommentsService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class CommentsServiceFactory implements Factory<CommentsService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public CommentsServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommentsService get() {
    return Preconditions.checkNotNull(
        module.provideCommentsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommentsServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new CommentsServiceFactory(module, retrofitProvider);
  }
}
