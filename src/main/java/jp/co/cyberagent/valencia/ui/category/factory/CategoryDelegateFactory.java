/*
 * Supplies the CategoryDispatcher for the category screen by passing an AppModule from its
 * provider to the module's createDispatcher. CategoryModelFactory and CategoryPresenterFactory
 * both take a CategoryDispatcher provider, and this factory is the shown source of that type.
 */
package jp.co.cyberagent.valencia.ui.category.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher;

public final class CategoryDelegateFactory implements Factory<CategoryDispatcher> {
  private final CategoryFactory module;

  private final Provider<AppModule> appProvider;

  public CategoryDelegateFactory(CategoryFactory module, Provider<AppModule> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public CategoryDispatcher get() {
    return provideDelegate();
  }

  /**
   * Each call fetches the AppModule and calls createDispatcher again; a null result throws through
   * Preconditions.checkNotNull.
   */
  public CategoryDispatcher provideDelegate() {
    return Preconditions.checkNotNull(
        module.createDispatcher(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryDelegateFactory create(
      CategoryFactory module, Provider<AppModule> appProvider) {
    return new CategoryDelegateFactory(module, appProvider);
  }
}
