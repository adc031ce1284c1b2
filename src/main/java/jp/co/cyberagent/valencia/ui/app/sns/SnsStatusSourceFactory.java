/*
 * Supplies SnsStatusSource instances through Dagger's Factory contract. The three providers are
 * captured once by the constructor or create(), then get() queries them in the order component,
 * application, repository and passes the results positionally to a new SnsStatusSource, keeping
 * nothing between calls.
 */
package jp.co.cyberagent.valencia.ui.app.sns;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.TwitterRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Builds SnsStatusSource from the same three providers that SnsFollowActionsFactory uses.
 */
public final class SnsStatusSourceFactory implements Factory<SnsStatusSource> {
    private final Provider<AppComponent> parent;

    private final Provider<Application> application;

    private final Provider<TwitterRepository> repository;

    /**
     * Stores the providers as given without invoking them, so building the factory creates no
     * dependency, and a null provider surfaces as a NullPointerException in get().
     */
    public SnsStatusSourceFactory(
            Provider<AppComponent> parent,
            Provider<Application> application,
            Provider<TwitterRepository> repository) {
        this.parent = parent;
        this.application = application;
        this.repository = repository;
    }

    @Override
    public SnsStatusSource get() {
        // Every call makes a new SnsStatusSource and queries each provider once.
        return new SnsStatusSource(parent.get(), application.get(), repository.get());
    }

    public static SnsStatusSourceFactory create(
            Provider<AppComponent> parent,
            Provider<Application> application,
            Provider<TwitterRepository> repository) {
        return new SnsStatusSourceFactory(parent, application, repository);
    }
}
