/*
 * Dagger factory that produces a SearchDispatcher from the AppModule supplied by its provider,
 * using the one-argument SearchModule.provide overload.
 */
package jp.co.cyberagent.valencia.ui.search.factory;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchRepositoryFactory
        implements Factory<SearchDispatcher> {
    private final SearchModule module;

    private final Provider<AppModule> appModuleProvider;

    public SearchRepositoryFactory(SearchModule module, Provider<AppModule> appModuleProvider) {
        this.module = module;
        this.appModuleProvider = appModuleProvider;
    }

    @Override
    public SearchDispatcher get() {
        // Each call fetches the AppModule and invokes the module again; a null result throws a
        // NullPointerException with this message instead of being returned.
        return Preconditions.checkNotNull(
            module.provide(appModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SearchRepositoryFactory create(SearchModule module, Provider<AppModule> appModuleProvider) {
        return new SearchRepositoryFactory(module, appModuleProvider);
    }
}
