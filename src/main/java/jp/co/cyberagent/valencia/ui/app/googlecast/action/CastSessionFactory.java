package jp.co.cyberagent.valencia.ui.app.googlecast.action;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Builds CastPlayer. The AccessTokenHolder is supplied through the provider named client.
 */
public final class CastSessionFactory implements Factory<CastPlayer> {
    private final Provider<AppModule> manager;

    private final Provider<Application> application;

    private final Provider<AccessTokenHolder> client;

    public CastSessionFactory(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<AccessTokenHolder> client) {
        this.manager = manager;
        this.application = application;
        this.client = client;
    }

    @Override
    public CastPlayer get() {
        // Makes a new CastPlayer every call. The token holder provider is queried last, after
        // manager and application.
        return new CastPlayer(manager.get(), application.get(), client.get());
    }

    public static CastSessionFactory create(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<AccessTokenHolder> client) {
        return new CastSessionFactory(manager, application, client);
    }
}
