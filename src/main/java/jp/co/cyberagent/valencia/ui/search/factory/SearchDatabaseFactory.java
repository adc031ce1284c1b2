/*
 * Dagger factory that produces a SearchAction by handing the values from its dispatcher and
 * Application providers to SearchModule.provide. Each get() queries both providers and calls the
 * module again, so any reuse of instances depends on those providers and the module, not on this
 * class.
 */
package jp.co.cyberagent.valencia.ui.search.factory;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchDatabaseFactory
        implements Factory<SearchAction> {
    private final SearchModule module;

    private final Provider<SearchDispatcher> dispatcherProvider;

    private final Provider<Application> applicationProvider;

    public SearchDatabaseFactory(SearchModule module, Provider<SearchDispatcher> dispatcherProvider, Provider<Application> applicationProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SearchAction get() {
        // A null result from the module is turned into a NullPointerException with this message
        // rather than reaching the injection site.
        return Preconditions.checkNotNull(
            module.provide(dispatcherProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SearchDatabaseFactory create(SearchModule module, Provider<SearchDispatcher> dispatcherProvider, Provider<Application> applicationProvider) {
        return new SearchDatabaseFactory(module, dispatcherProvider, applicationProvider);
    }
}
