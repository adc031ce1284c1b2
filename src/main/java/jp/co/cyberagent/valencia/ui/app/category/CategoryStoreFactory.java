/*
 * Supplies CategoryStore instances through Dagger's Factory interface by holding one repository
 * provider and building a store from it on demand; create() and the constructor are
 * interchangeable entry points.
 */
package jp.co.cyberagent.valencia.ui.app.category;

import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;

/**
 * Each get() returns a new CategoryStore wrapping whatever repository the provider supplies at
 * that moment.
 */
public final class CategoryStoreFactory implements dagger.internal.Factory<CategoryStore> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  /**
   * No null check is made here, so a null provider only shows up as a NullPointerException on the
   * first get().
   */
  public CategoryStoreFactory(javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public CategoryStore get() {
    return new CategoryStore(categoryRepositoryProvider.get());
  }

  public static CategoryStoreFactory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new CategoryStoreFactory(categoryRepositoryProvider);
  }
}
