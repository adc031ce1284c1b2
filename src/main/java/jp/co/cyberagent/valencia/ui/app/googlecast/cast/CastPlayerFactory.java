/*
 * Builds a CastPlayer on each get() from the AppModule, the Application and an AccessTokenHolder,
 * the last held in the field named client. The factory sits in the cast package but produces a
 * type from googlecast.action, imported above.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast.cast;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;

public final class CastPlayerFactory implements Factory<CastPlayer> {
    private final Provider<AppModule> manager;

    private final Provider<Application> application;

    private final Provider<AccessTokenHolder> client;

    public CastPlayerFactory(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<AccessTokenHolder> client) {
        this.manager = manager;
        this.application = application;
        this.client = client;
    }

    @Override
    public CastPlayer get() {
        // All three providers are resolved here rather than in the constructor, so a CastPlayer is
        // only created when asked for, and each call creates another one.
        return new CastPlayer(manager.get(), application.get(), client.get());
    }

    public static CastPlayerFactory create(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<AccessTokenHolder> client) {
        return new CastPlayerFactory(manager, application, client);
    }
}
