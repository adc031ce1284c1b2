/*
 * Fills a RankingFragment with seven dependencies, all drawn from providers: the ranking presenter
 * and store, the main actions and outputs, a category loader and store, and a cast player. The
 * constructor and the static create both only store the providers; injectMembers calls each
 * provider's get once and passes the result to a static setter that writes one fragment field. The
 * setter order follows the constructor parameters, and every setter can be called alone with an
 * instance already in hand.
 */
package jp.co.cyberagent.valencia.ui.ranking;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class RankingFragmentMembersInjector implements MembersInjector<RankingFragment> {
    private Provider<RankingPresenter> rankingItemProvider;

    private Provider<RankingStore> rankingRepositoryProvider;

    /**
     * Supplies the MainActionsImpl for mainAction; mainItemProvider next supplies the
     * MainOutputsImpl for mainStore.
     */
    private Provider<MainActionsImpl> mainPresenterProvider;

    private Provider<MainOutputsImpl> mainItemProvider;

    /**
     * Supplies the CategoryLoader written to categoriesAction, while eventProvider supplies the
     * CategoryStore written to categoriesStore.
     */
    private Provider<CategoryLoader> analyticsProvider;

    private Provider<CastPlayer> castProvider;

    private Provider<CategoryStore> eventProvider;

    public RankingFragmentMembersInjector(Provider<RankingPresenter> rankingItemProvider,
            Provider<RankingStore> rankingRepositoryProvider,
            Provider<MainActionsImpl> mainPresenterProvider,
            Provider<MainOutputsImpl> mainItemProvider,
            Provider<CategoryLoader> analyticsProvider,
            Provider<CastPlayer> castProvider,
            Provider<CategoryStore> eventProvider) {
        this.rankingItemProvider = rankingItemProvider;
        this.rankingRepositoryProvider = rankingRepositoryProvider;
        this.mainPresenterProvider = mainPresenterProvider;
        this.mainItemProvider = mainItemProvider;
        this.analyticsProvider = analyticsProvider;
        this.castProvider = castProvider;
        this.eventProvider = eventProvider;
    }

    public static MembersInjector<RankingFragment> create(
            Provider<RankingPresenter> rankingItemProvider,
            Provider<RankingStore> rankingRepositoryProvider,
            Provider<MainActionsImpl> mainPresenterProvider,
            Provider<MainOutputsImpl> mainItemProvider,
            Provider<CategoryLoader> analyticsProvider,
            Provider<CastPlayer> castProvider,
            Provider<CategoryStore> eventProvider) {
        // Argument order matches the constructor's exactly; swapping two providers of different
        // types fails to compile, and none of the seven types repeat, so that check covers every
        // slot.
        return new RankingFragmentMembersInjector(rankingItemProvider, rankingRepositoryProvider,
                mainPresenterProvider, mainItemProvider, analyticsProvider, castProvider,
                eventProvider);
    }

    @Override
    public void injectMembers(RankingFragment instance) {
        // Each get runs once per call, in this order; if any throws, later fields are left unset
        // and earlier ones keep the values just written.
        injectRankingItem(instance, rankingItemProvider.get());
        injectRankingRepository(instance, rankingRepositoryProvider.get());
        injectMainAction(instance, mainPresenterProvider.get());
        injectMainItem(instance, mainItemProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        // The CastPlayer goes to googleCastAction, the same field name that
        // RankingDetailFragmentMembersInjector fills on its fragment.
        injectGoogleCast(instance, castProvider.get());
        injectEvent(instance, eventProvider.get());
    }

    public static void injectRankingItem(RankingFragment instance,
            RankingPresenter rankingAction) {
        instance.rankingAction = rankingAction;
    }

    public static void injectRankingRepository(RankingFragment instance,
            RankingStore rankingStore) {
        instance.rankingStore = rankingStore;
    }

    public static void injectMainAction(RankingFragment instance,
            MainActionsImpl mainAction) {
        instance.mainAction = mainAction;
    }

    /**
     * Takes a MainOutputsImpl but writes the field mainStore.
     */
    public static void injectMainItem(RankingFragment instance, MainOutputsImpl mainStore) {
        instance.mainStore = mainStore;
    }

    public static void injectAnalytics(RankingFragment instance,
            CategoryLoader categoriesAction) {
        instance.categoriesAction = categoriesAction;
    }

    public static void injectGoogleCast(RankingFragment instance,
            CastPlayer googleCastAction) {
        instance.googleCastAction = googleCastAction;
    }

    public static void injectEvent(RankingFragment instance,
            CategoryStore categoriesStore) {
        instance.categoriesStore = categoriesStore;
    }
}
