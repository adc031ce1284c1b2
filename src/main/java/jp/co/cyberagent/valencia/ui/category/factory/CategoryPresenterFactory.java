/*
 * Builds the CategoryPresenter that the category views and CategoryFragment receive as
 * categoryAction, by handing the module's createPresenter a CategoryDispatcher, a SearchRepository
 * and a ChannelRepository, each from its own provider. CategoryModelFactory passes the same
 * dispatcher type to createHandler, so the presenter and the action creator share a dispatcher
 * only when both factories get the same dispatcher provider.
 */
package jp.co.cyberagent.valencia.ui.category.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final CategoryFactory module;

  private final Provider<CategoryDispatcher> repositoryProvider;

  /**
   * Supplies the SearchRepository, passed as the second argument of createPresenter.
   */
  private final Provider<SearchRepository> contentRepositoryProvider;

  /**
   * Supplies the ChannelRepository, passed as the third argument of createPresenter.
   */
  private final Provider<ChannelRepository> contentStoreProvider;

  public CategoryPresenterFactory(
      CategoryFactory module,
      Provider<CategoryDispatcher> repositoryProvider,
      Provider<SearchRepository> contentRepositoryProvider,
      Provider<ChannelRepository> contentStoreProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.contentStoreProvider = contentStoreProvider;
  }

  @Override
  public CategoryPresenter get() {
    return providePresenter();
  }

  /**
   * The three providers are asked left to right, once each per call; if one throws, the later ones
   * are not asked and createPresenter is never reached, and a null result throws via
   * Preconditions.checkNotNull.
   */
  public CategoryPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.createPresenter(
            repositoryProvider.get(),
            contentRepositoryProvider.get(),
            contentStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryPresenterFactory create(
      CategoryFactory module,
      Provider<CategoryDispatcher> repositoryProvider,
      Provider<SearchRepository> contentRepositoryProvider,
      Provider<ChannelRepository> contentStoreProvider) {
    // create keeps the constructor's argument order, so the repository providers must come as
    // SearchRepository, then ChannelRepository.
    return new CategoryPresenterFactory(
        module, repositoryProvider, contentRepositoryProvider, contentStoreProvider);
  }
}
