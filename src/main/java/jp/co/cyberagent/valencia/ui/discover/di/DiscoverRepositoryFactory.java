/*
 * Builds a FeedPresenter on request by handing DiscoverModule.provideFeedPresenter a FeedSubjects
 * and a ProgramRepository, each taken from its provider at that moment. The module and both
 * providers are fixed at construction and shared by every get call, and this class keeps no built
 * instance of its own.
 */
package jp.co.cyberagent.valencia.ui.discover.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects;

public final class DiscoverRepositoryFactory implements Factory<FeedPresenter> {
    private final DiscoverModule module;

    private final Provider<FeedSubjects> discoverProvider;

    private final Provider<ProgramRepository> dataSourceProvider;

    public DiscoverRepositoryFactory(
            DiscoverModule module,
            Provider<FeedSubjects> discoverProvider,
            Provider<ProgramRepository> dataSourceProvider) {
        this.module = module;
        this.discoverProvider = discoverProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    /**
     * Java evaluates arguments left to right, so the FeedSubjects provider is asked before the
     * ProgramRepository one; a null from the module throws NullPointerException with the given
     * message.
     */
    @Override
    public FeedPresenter get() {
        return Preconditions.checkNotNull(module.provideFeedPresenter(
                discoverProvider.get(),
                dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static route to the same object as the constructor, taking the same three arguments in the
     * same order.
     */
    public static DiscoverRepositoryFactory create(
            DiscoverModule module,
            Provider<FeedSubjects> discoverProvider,
            Provider<ProgramRepository> dataSourceProvider) {
        return new DiscoverRepositoryFactory(
                module, discoverProvider, dataSourceProvider);
    }
}
