/*
 * Makes a new CastStatusPresenter on every get() from the AppModule its one provider returns; as
 * with CastPlayerFactory, the produced type comes from the googlecast.action package.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast.cast;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;

public final class CastStatusPresenterFactory implements Factory<CastStatusPresenter> {
    private final Provider<AppModule> manager;

    public CastStatusPresenterFactory(Provider<AppModule> manager) {
        this.manager = manager;
    }

    @Override
    public CastStatusPresenter get() {
        // No instance is cached, so two get() calls give two separate presenters.
        return new CastStatusPresenter(manager.get());
    }

    public static CastStatusPresenterFactory create(Provider<AppModule> manager) {
        return new CastStatusPresenterFactory(manager);
    }
}
