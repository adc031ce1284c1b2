/*
 * Dagger factory that produces a SearchPresenter by passing the dispatcher and SearchRepository
 * from its providers into SearchModule.provide. Nothing is cached here: each get() queries both
 * providers and calls the module anew.
 */
package jp.co.cyberagent.valencia.ui.search.factory;

import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchInteractorFactory
        implements Factory<SearchPresenter> {
    private final SearchModule module;

    private final Provider<SearchDispatcher> dispatcherProvider;

    private final Provider<SearchRepository> repositoryProvider;

    public SearchInteractorFactory(SearchModule module, Provider<SearchDispatcher> dispatcherProvider, Provider<SearchRepository> repositoryProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SearchPresenter get() {
        // The dispatcher is fetched before the repository because Java evaluates arguments left to
        // right; a null return from the module fails with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(
            module.provide(dispatcherProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SearchInteractorFactory create(SearchModule module, Provider<SearchDispatcher> dispatcherProvider, Provider<SearchRepository> repositoryProvider) {
        return new SearchInteractorFactory(module, dispatcherProvider, repositoryProvider);
    }
}
