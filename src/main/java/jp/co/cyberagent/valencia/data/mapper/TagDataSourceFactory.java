/*
 * Supplies a new TagRepository on every request, built from the TagService that the stored
 * provider returns during create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.TagService;

public final class TagDataSourceFactory implements Factory {
  private final Provider<TagService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public TagDataSourceFactory(
      Provider<TagService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public TagRepository create() {
    return new TagRepository(serviceProvider.get());
  }

  /**
   * Wraps the provider without calling it; no service exists until a build.
   */
  public static TagDataSourceFactory create(
      Provider<TagService> serviceProvider
  ) {
    return new TagDataSourceFactory(serviceProvider);
  }
}
