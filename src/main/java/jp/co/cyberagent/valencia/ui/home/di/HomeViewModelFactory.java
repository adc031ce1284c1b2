/*
 * Builds a HomeViewModel by passing one HomeDispatcher from its provider to
 * HomeModule.provideHomeViewModel, with get delegating to provideHomeRouter. A null from the
 * module is not returned but raises a NullPointerException.
 */
package jp.co.cyberagent.valencia.ui.home.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
    private final HomeModule module;
    private final Provider<HomeDispatcher> presenterProvider;

    @Override
    public HomeViewModel get() {
        return provideHomeRouter();
    }

    public HomeViewModelFactory(HomeModule module, Provider<HomeDispatcher> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The dispatcher is fetched anew on every call, so a scoped provider is needed if each view
     * model must share one dispatcher.
     */
    public HomeViewModel provideHomeRouter() {
        return Preconditions.checkNotNull(module.provideHomeViewModel(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HomeViewModelFactory create(HomeModule module, Provider<HomeDispatcher> presenterProvider) {
        return new HomeViewModelFactory(module, presenterProvider);
    }
}
