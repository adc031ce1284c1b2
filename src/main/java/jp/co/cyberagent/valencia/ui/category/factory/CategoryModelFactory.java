/*
 * Turns a CategoryDispatcher into the CategoryProgramActionCreator that the category views and
 * CategoryFragment receive as categoryStore, via the module's createHandler. It keeps nothing
 * between calls, so whether this action creator and the CategoryPresenter share one dispatcher
 * rests on the provider handed to both factories.
 */
package jp.co.cyberagent.valencia.ui.category.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;

public final class CategoryModelFactory implements Factory<CategoryProgramActionCreator> {
  private final CategoryFactory module;

  private final Provider<CategoryDispatcher> repositoryProvider;

  public CategoryModelFactory(
      CategoryFactory module, Provider<CategoryDispatcher> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CategoryProgramActionCreator get() {
    return provideModel();
  }

  /**
   * A null from createHandler throws through Preconditions.checkNotNull instead of reaching any
   * categoryStore field.
   */
  public CategoryProgramActionCreator provideModel() {
    return Preconditions.checkNotNull(
        module.createHandler(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryModelFactory create(
      CategoryFactory module, Provider<CategoryDispatcher> repositoryProvider) {
    return new CategoryModelFactory(module, repositoryProvider);
  }
}
