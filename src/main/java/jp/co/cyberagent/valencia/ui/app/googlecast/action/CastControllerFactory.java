package jp.co.cyberagent.valencia.ui.app.googlecast.action;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Builds CastStatusPresenter, whose only dependency is AppModule.
 */
public final class CastControllerFactory implements Factory<CastStatusPresenter> {
    private final Provider<AppModule> manager;

    public CastControllerFactory(Provider<AppModule> manager) {
        this.manager = manager;
    }

    @Override
    public CastStatusPresenter get() {
        // Each call creates another presenter and asks the manager provider again.
        return new CastStatusPresenter(manager.get());
    }

    public static CastControllerFactory create(Provider<AppModule> manager) {
        return new CastControllerFactory(manager);
    }
}
