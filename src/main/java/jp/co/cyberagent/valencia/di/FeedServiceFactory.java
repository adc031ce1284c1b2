package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.FeedService;

import retrofit2.Retrofit;

/**
 * Dagger factory for FeedService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class FeedServiceFactory implements Factory<FeedService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public FeedServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedService get() {
    return Preconditions.checkNotNull(
        module.provideFeedService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new FeedServiceFactory(module, retrofitProvider);
  }
}
