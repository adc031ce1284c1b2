/*
 * Creates a FollowAction from four providers each time get() is called; the constructor takes the
 * AppModule first, then the Application, the FollowingRepository held in playbackRepository and
 * the ModelUpdateDispatcher held in store.
 */
package jp.co.cyberagent.valencia.ui.app.follow;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;

public final class FollowActionFactory implements Factory<FollowAction> {
    private final Provider<AppModule> manager;

    private final Provider<Application> application;

    /**
     * Holds the FollowingRepository provider; its type, not the field name, is what ties it to the
     * third constructor parameter.
     */
    private final Provider<FollowingRepository> playbackRepository;

    private final Provider<ModelUpdateDispatcher> store;

    public FollowActionFactory(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<FollowingRepository> playbackRepository,
            Provider<ModelUpdateDispatcher> store) {
        this.manager = manager;
        this.application = application;
        this.playbackRepository = playbackRepository;
        this.store = store;
    }

    @Override
    public FollowAction get() {
        // No provider is called before this point, so building the factory never resolves its
        // dependencies; each call resolves all four again and returns a new FollowAction.
        return new FollowAction(
                manager.get(), application.get(), playbackRepository.get(), store.get());
    }

    public static FollowActionFactory create(
            Provider<AppModule> manager,
            Provider<Application> application,
            Provider<FollowingRepository> playbackRepository,
            Provider<ModelUpdateDispatcher> store) {
        return new FollowActionFactory(manager, application, playbackRepository, store);
    }
}
