package jp.co.cyberagent.valencia.ui.app.playerpresenter;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Builds PlayerBinding from AppModule and Application.
 */
public final class HistoryStoreFactory implements Factory<PlayerBinding> {
    private final Provider<AppModule> manager;

    private final Provider<Application> application;

    public HistoryStoreFactory(
            Provider<AppModule> manager, Provider<Application> application) {
        this.manager = manager;
        this.application = application;
    }

    @Override
    public PlayerBinding get() {
        // Returns a distinct PlayerBinding on every call, resolving manager and then application.
        return new PlayerBinding(manager.get(), application.get());
    }

    public static HistoryStoreFactory create(
            Provider<AppModule> manager, Provider<Application> application) {
        return new HistoryStoreFactory(manager, application);
    }
}
