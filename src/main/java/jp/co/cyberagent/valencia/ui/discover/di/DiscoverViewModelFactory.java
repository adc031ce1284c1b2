/*
 * Supplies FeedSubjects by passing an AppModule, fetched from its provider on each get call, to
 * DiscoverModule.provideDispatcher, and turns a null result into an exception.
 */
package jp.co.cyberagent.valencia.ui.discover.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects;

public final class DiscoverViewModelFactory implements Factory<FeedSubjects> {
    private final DiscoverModule module;

    private final Provider<AppModule> viewModelProvider;

    public DiscoverViewModelFactory(
            DiscoverModule module,
            Provider<AppModule> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * No instance is kept here, so whether callers share one FeedSubjects depends on the module
     * and the AppModule provider; a null from provideDispatcher throws NullPointerException.
     */
    @Override
    public FeedSubjects get() {
        return Preconditions.checkNotNull(module.provideDispatcher(viewModelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DiscoverViewModelFactory create(
            DiscoverModule module,
            Provider<AppModule> viewModelProvider) {
        return new DiscoverViewModelFactory(module, viewModelProvider);
    }
}
