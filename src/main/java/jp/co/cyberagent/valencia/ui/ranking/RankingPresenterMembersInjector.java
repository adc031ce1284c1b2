/*
 * Fills a DailyRankingView with a RankingStore, a RankingPresenter and a ProgramPlayerPresenter:
 * injectMembers takes one instance from each stored provider and hands it to the matching static
 * setter, which writes one field. An injector of this type is what RankingDetailFragment keeps in
 * dailyViewInjector.
 */
package jp.co.cyberagent.valencia.ui.ranking;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class RankingPresenterMembersInjector implements MembersInjector<DailyRankingView> {
    /**
     * Supplies the RankingStore written to rankingStore.
     */
    private final Provider<RankingStore> rankingProvider;

    private final Provider<RankingPresenter> rankingItemProvider;

    private final Provider<ProgramPlayerPresenter> apiProvider;

    public RankingPresenterMembersInjector(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        rankingProvider = rankingStoreProvider;
        rankingItemProvider = rankingPresenterProvider;
        apiProvider = playerPresenterProvider;
    }

    public static MembersInjector<DailyRankingView> create(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        return new RankingPresenterMembersInjector(rankingStoreProvider, rankingPresenterProvider,
                playerPresenterProvider);
    }

    @Override
    public void injectMembers(DailyRankingView instance) {
        // One get per provider per call, in store, presenter, player order; an exception from one
        // leaves the fields after it unset.
        injectRankingRepository(instance, rankingProvider.get());
        injectRankingPresenter(instance, rankingItemProvider.get());
        injectApi(instance, apiProvider.get());
    }

    public static void injectRankingRepository(DailyRankingView instance,
            RankingStore rankingStore) {
        instance.rankingStore = rankingStore;
    }

    /**
     * Sets rankingAction; DetailMembersInjector and DetailItemMembersInjector write the same field
     * on their view types.
     */
    public static void injectRankingPresenter(DailyRankingView instance,
            RankingPresenter rankingAction) {
        instance.rankingAction = rankingAction;
    }

    public static void injectApi(DailyRankingView instance,
            ProgramPlayerPresenter playerAction) {
        instance.playerAction = playerAction;
    }
}
