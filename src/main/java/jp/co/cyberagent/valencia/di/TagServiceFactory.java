/*
 * Supplies a TagService by passing the Retrofit from retrofitProvider to
 * ServiceModule.provideTagService and refusing a null result. get() forwards to
 * provideTagService(). Nothing is kept, so every call reads the provider and calls the module
 * again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.TagService;

import retrofit2.Retrofit;

public final class TagServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public TagServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideTagService();
  }

  public TagService provideTagService() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTagService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TagServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new TagServiceFactory(module, retrofitProvider);
  }
}
