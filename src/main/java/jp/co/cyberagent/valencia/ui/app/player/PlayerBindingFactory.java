/*
 * Wraps PlayerBinding creation for Dagger. The constructor captures the AppModule and Application
 * providers, and get() resolves both in constructor-argument order to build a new binding, so
 * results share only what the providers themselves return.
 */
package jp.co.cyberagent.valencia.ui.app.player;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;

/**
 * Builds PlayerBinding from AppModule and Application.
 */
public final class PlayerBindingFactory implements Factory<PlayerBinding> {
    private final Provider<AppModule> manager;

    private final Provider<Application> application;

    /**
     * Neither provider is invoked here, and a null one fails only when get() later dereferences
     * it.
     */
    public PlayerBindingFactory(
            Provider<AppModule> manager, Provider<Application> application) {
        this.manager = manager;
        this.application = application;
    }

    @Override
    public PlayerBinding get() {
        // Returns a distinct PlayerBinding on every call, resolving manager and then application.
        return new PlayerBinding(manager.get(), application.get());
    }

    public static PlayerBindingFactory create(
            Provider<AppModule> manager, Provider<Application> application) {
        return new PlayerBindingFactory(manager, application);
    }
}
