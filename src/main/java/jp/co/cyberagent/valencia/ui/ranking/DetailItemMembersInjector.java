/*
 * Fills a MonthlyRankingView with a RankingStore, a RankingPresenter and a ProgramPlayerPresenter:
 * the constructor keeps one provider for each, and injectMembers takes one instance from each and
 * hands it to a static setter that writes one field. RankingDetailFragmentMembersInjector receives
 * a MembersInjector for MonthlyRankingView and stores it on the fragment as monthlyViewInjector.
 */
package jp.co.cyberagent.valencia.ui.ranking;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class DetailItemMembersInjector implements MembersInjector<MonthlyRankingView> {
    private final Provider<RankingStore> rankingRepositoryProvider;

    private final Provider<RankingPresenter> rankingItemProvider;

    private final Provider<ProgramPlayerPresenter> apiProvider;

    public DetailItemMembersInjector(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        rankingRepositoryProvider = rankingStoreProvider;
        rankingItemProvider = rankingPresenterProvider;
        apiProvider = playerPresenterProvider;
    }

    public static MembersInjector<MonthlyRankingView> create(
            Provider<RankingStore> rankingStoreProvider,
            Provider<RankingPresenter> rankingPresenterProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider) {
        return new DetailItemMembersInjector(rankingStoreProvider, rankingPresenterProvider,
                playerPresenterProvider);
    }

    @Override
    public void injectMembers(MonthlyRankingView instance) {
        // Fields are set in store, presenter, player order; if one provider throws, the fields
        // after it stay unset while those before it keep their new values.
        injectRankingRepository(instance, rankingRepositoryProvider.get());
        injectRankingPresenter(instance, rankingItemProvider.get());
        injectApi(instance, apiProvider.get());
    }

    public static void injectRankingRepository(MonthlyRankingView instance,
            RankingStore rankingStore) {
        instance.rankingStore = rankingStore;
    }

    public static void injectRankingPresenter(MonthlyRankingView instance,
            RankingPresenter rankingAction) {
        instance.rankingAction = rankingAction;
    }

    /**
     * Writes playerAction; DetailMembersInjector and RankingPresenterMembersInjector set the same
     * three field names on their own view types.
     */
    public static void injectApi(MonthlyRankingView instance,
            ProgramPlayerPresenter playerAction) {
        instance.playerAction = playerAction;
    }
}
