/*
 * Produces a LaunchStore by passing one LaunchDispatcher to LaunchDispatcherFactory.createStore,
 * with get delegating to provideLaunchRouter. The dispatcher comes from viewProvider, which can be
 * a LaunchViewFactory since that class is a Factory of LaunchDispatcher. A null store raises a
 * NullPointerException.
 */
package jp.co.cyberagent.valencia.ui.launch.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchDispatcher;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore;

public final class LaunchStoreFactory implements Factory<LaunchStore> {
    private final LaunchDispatcherFactory module;
    private final Provider<LaunchDispatcher> viewProvider;

    @Override
    public LaunchStore get() {
        return provideLaunchRouter();
    }

    public LaunchStoreFactory(LaunchDispatcherFactory module, Provider<LaunchDispatcher> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    /**
     * The dispatcher is requested on each call, so each store gets whatever viewProvider returns
     * at that moment.
     */
    public LaunchStore provideLaunchRouter() {
        return Preconditions.checkNotNull(module.createStore(viewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LaunchStoreFactory create(LaunchDispatcherFactory module, Provider<LaunchDispatcher> viewProvider) {
        return new LaunchStoreFactory(module, viewProvider);
    }
}
