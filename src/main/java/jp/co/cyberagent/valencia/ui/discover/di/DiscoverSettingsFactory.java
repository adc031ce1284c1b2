/*
 * Builds a FeedController on each get call by passing a FeedSubjects from its provider to
 * DiscoverModule.provideFeedController, and rejects a null result.
 */
package jp.co.cyberagent.valencia.ui.discover.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects;

public final class DiscoverSettingsFactory implements Factory<FeedController> {
    private final DiscoverModule module;

    private final Provider<FeedSubjects> discoverProvider;

    public DiscoverSettingsFactory(
            DiscoverModule module,
            Provider<FeedSubjects> discoverProvider) {
        this.module = module;
        this.discoverProvider = discoverProvider;
    }

    /**
     * A fresh FeedSubjects is requested on every call; a null return from the module raises
     * NullPointerException rather than being handed on.
     */
    @Override
    public FeedController get() {
        return Preconditions.checkNotNull(module.provideFeedController(discoverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DiscoverSettingsFactory create(
            DiscoverModule module,
            Provider<FeedSubjects> discoverProvider) {
        return new DiscoverSettingsFactory(module, discoverProvider);
    }
}
