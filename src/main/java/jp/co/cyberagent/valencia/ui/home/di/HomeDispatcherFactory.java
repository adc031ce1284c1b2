/*
 * Dagger factory for HomeDispatcher. It keeps no instance, so each get() goes through
 * provideHomePresenter, which asks HomeModule for a new dispatcher built from whatever AppModule
 * appProvider supplies at that moment.
 */
package jp.co.cyberagent.valencia.ui.home.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher;

public final class HomeDispatcherFactory implements Factory<HomeDispatcher> {
    private final HomeModule module;
    private final Provider<AppModule> appProvider;

    @Override
    public HomeDispatcher get() {
        return provideHomePresenter();
    }

    public HomeDispatcherFactory(HomeModule module, Provider<AppModule> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    /**
     * A null from the module fails here with a NullPointerException carrying the message below, so
     * get() never returns null.
     */
    public HomeDispatcher provideHomePresenter() {
        return Preconditions.checkNotNull(module.provideHomeDispatcher(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HomeDispatcherFactory create(HomeModule module, Provider<AppModule> appProvider) {
        return new HomeDispatcherFactory(module, appProvider);
    }
}
