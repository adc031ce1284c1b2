/*
 * Builds an AppDeepLinkerImpl on demand from three injected providers, creating a new instance on
 * every get() rather than keeping one.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolver;
import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class AppDeepLinkerFactory implements Factory<AppDeepLinkerImpl> {
    /**
     * Supplies the Application passed first to the AppDeepLinkerImpl constructor, ahead of the
     * AppModule and the DeepLinkResolver.
     */
    private final Provider<Application> application;

    private final Provider<AppModule> manager;

    private final Provider<DeepLinkResolver> repository;

    public AppDeepLinkerFactory(
            Provider<Application> application,
            Provider<AppModule> manager,
            Provider<DeepLinkResolver> repository) {
        this.application = application;
        this.manager = manager;
        this.repository = repository;
    }

    @Override
    public AppDeepLinkerImpl get() {
        // Java evaluates arguments left to right, so the providers are queried in field order on
        // each call; the result comes straight from new, so it is never null and each call returns
        // a distinct object.
        return new AppDeepLinkerImpl(application.get(), manager.get(), repository.get());
    }

    public static AppDeepLinkerFactory create(
            Provider<Application> application,
            Provider<AppModule> manager,
            Provider<DeepLinkResolver> repository) {
        return new AppDeepLinkerFactory(application, manager, repository);
    }
}
