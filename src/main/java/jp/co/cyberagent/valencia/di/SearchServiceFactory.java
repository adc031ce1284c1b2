package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.SearchService;

import retrofit2.Retrofit;

/**
 * Dagger factory for SearchService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class SearchServiceFactory implements Factory<SearchService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SearchServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchService get() {
    return Preconditions.checkNotNull(
        module.provideSearchService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new SearchServiceFactory(module, retrofitProvider);
  }
}
