/*
 * Fills a RankingView with its RankingStore, RankingPresenter and ProgramPlayerPresenter, using
 * one provider per field, each drawn once per injectMembers call and written by its own static
 * setter. The code matches DetailItemMembersInjector field for field, only for a different view
 * type. RankingDetailFragment keeps an injector of this type in weeklyViewInjector.
 */
package jp.co.cyberagent.valencia.ui.ranking;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class DetailMembersInjector implements MembersInjector<RankingView> {
    /**
     * Supplies rankingStore; the other two providers supply rankingAction and playerAction.
     */
    private final Provider<RankingStore> rankingRepositoryProvider;

    private final Provider<RankingPresenter> rankingItemProvider;

    private final Provider<ProgramPlayerPresenter> apiProvider;

    public DetailMembersInjector(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        rankingRepositoryProvider = rankingStoreProvider;
        rankingItemProvider = rankingPresenterProvider;
        apiProvider = playerPresenterProvider;
    }

    public static MembersInjector<RankingView> create(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        return new DetailMembersInjector(rankingStoreProvider, rankingPresenterProvider,
                playerPresenterProvider);
    }

    @Override
    public void injectMembers(RankingView instance) {
        // The three get calls run in a fixed order; a provider throwing here leaves the view
        // partly injected.
        injectRankingRepository(instance, rankingRepositoryProvider.get());
        injectRankingPresenter(instance, rankingItemProvider.get());
        injectApi(instance, apiProvider.get());
    }

    /**
     * The static setters let a caller holding a RankingStore set the field without going through a
     * provider; the previous value is overwritten.
     */
    public static void injectRankingRepository(RankingView instance,
            RankingStore rankingStore) {
        instance.rankingStore = rankingStore;
    }

    public static void injectRankingPresenter(RankingView instance,
            RankingPresenter rankingAction) {
        instance.rankingAction = rankingAction;
    }

    public static void injectApi(RankingView instance,
            ProgramPlayerPresenter playerAction) {
        instance.playerAction = playerAction;
    }
}
