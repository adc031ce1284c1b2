/*
 * Creates a CategoryLoader for Dagger. Each get call reads an AppModule and a CategoryRepository
 * from the stored providers and passes them, in that order, to a new loader. The static create
 * method builds the same factory as the constructor. No loader is cached, so each get yields a
 * separate CategoryLoader object.
 */
package jp.co.cyberagent.valencia.ui.app.category;

import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class CategoryLoaderFactory implements dagger.internal.Factory<CategoryLoader> {
  private final javax.inject.Provider<AppModule> appProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public CategoryLoaderFactory(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.appProvider = appProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public CategoryLoader get() {
    return new CategoryLoader(appProvider.get(), categoryRepositoryProvider.get());
  }

  public static CategoryLoaderFactory create(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new CategoryLoaderFactory(appProvider, categoryRepositoryProvider);
  }
}
