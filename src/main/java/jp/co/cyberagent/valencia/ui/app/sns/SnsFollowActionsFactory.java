/*
 * Creates SnsFollowActions on demand, handing it the AppComponent, the Application and the
 * TwitterRepository taken from three providers at each get().
 */
package jp.co.cyberagent.valencia.ui.app.sns;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.TwitterRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Builds SnsFollowActions. Its dependencies match SnsStatusSourceFactory exactly, but the two produce
 * different types.
 */
public final class SnsFollowActionsFactory implements Factory<SnsFollowActions> {
    private final Provider<AppComponent> parent;

    private final Provider<Application> application;

    private final Provider<TwitterRepository> repository;

    public SnsFollowActionsFactory(
            Provider<AppComponent> parent,
            Provider<Application> application,
            Provider<TwitterRepository> repository) {
        this.parent = parent;
        this.application = application;
        this.repository = repository;
    }

    @Override
    public SnsFollowActions get() {
        // Arguments are evaluated left to right, so parent, application and repository are
        // resolved in that order; each call returns a new SnsFollowActions, never null.
        return new SnsFollowActions(parent.get(), application.get(), repository.get());
    }

    /**
     * create only forwards to the constructor and adds no checks, so a null provider passed here
     * surfaces as a NullPointerException only once get() runs.
     */
    public static SnsFollowActionsFactory create(
            Provider<AppComponent> parent,
            Provider<Application> application,
            Provider<TwitterRepository> repository) {
        return new SnsFollowActionsFactory(parent, application, repository);
    }
}
