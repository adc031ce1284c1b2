/*
 * Supplies a CategoryService by passing the Retrofit from retrofitProvider to
 * ServiceModule.provideCategoryService and refusing a null result. get() delegates to
 * provideCategoryService(), and neither keeps the service, so each call triggers one provider read
 * and one module call.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.CategoryService;

import retrofit2.Retrofit;

public final class CategoryServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public CategoryServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideCategoryService();
  }

  public CategoryService provideCategoryService() {
    // A null service causes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideCategoryService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new CategoryServiceFactory(module, retrofitProvider);
  }
}
