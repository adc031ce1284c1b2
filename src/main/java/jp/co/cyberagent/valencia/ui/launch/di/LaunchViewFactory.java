/*
 * Produces a LaunchDispatcher by passing an AppModule to LaunchDispatcherFactory.createDispatcher,
 * with get delegating to provideLaunchView. Its output is exactly what LaunchStoreFactory needs,
 * so the two chain: AppModule to dispatcher, then dispatcher to store.
 */
package jp.co.cyberagent.valencia.ui.launch.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchDispatcher;

public final class LaunchViewFactory implements Factory<LaunchDispatcher> {
    private final LaunchDispatcherFactory module;
    private final Provider<AppModule> appProvider;

    @Override
    public LaunchDispatcher get() {
        return provideLaunchView();
    }

    public LaunchViewFactory(LaunchDispatcherFactory module, Provider<AppModule> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    /**
     * The AppModule is fetched per call, and a null dispatcher throws a NullPointerException
     * instead of reaching the store.
     */
    public LaunchDispatcher provideLaunchView() {
        return Preconditions.checkNotNull(module.createDispatcher(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LaunchViewFactory create(LaunchDispatcherFactory module, Provider<AppModule> appProvider) {
        return new LaunchViewFactory(module, appProvider);
    }
}
