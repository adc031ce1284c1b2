/*
 * Produces a new DeepLinkStreams per get() from an Application provider and an AppModule provider,
 * resolving both only when get() runs.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class DeepLinkStreamsFactory implements Factory<DeepLinkStreams> {
    private final Provider<Application> application;

    private final Provider<AppModule> manager;

    public DeepLinkStreamsFactory(
            Provider<Application> application, Provider<AppModule> manager) {
        this.application = application;
        this.manager = manager;
    }

    @Override
    public DeepLinkStreams get() {
        // The Application goes first and the AppModule second, matching the constructor's
        // parameter order; the result comes from new, so it is never null.
        return new DeepLinkStreams(application.get(), manager.get());
    }

    public static DeepLinkStreamsFactory create(
            Provider<Application> application, Provider<AppModule> manager) {
        return new DeepLinkStreamsFactory(application, manager);
    }
}
