/*
 * Prepares a RankingDetailFragment with eight dependencies. Three of them are MembersInjector
 * objects for DailyRankingView, RankingView and MonthlyRankingView, which injectMembers stores on
 * the fragment untouched rather than running; the other five come from providers, each queried
 * once per call. Each value is written by a static setter into one fragment field, and the setters
 * run in the same order as the constructor parameters. Unlike the other injectors here, the class
 * offers no static create method, so it is built only through its constructor.
 */
package jp.co.cyberagent.valencia.ui.ranking;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class RankingDetailFragmentMembersInjector implements MembersInjector<RankingDetailFragment> {
    /**
     * Injector for DailyRankingView, of the kind RankingPresenterMembersInjector creates; it is
     * passed on as is.
     */
    private MembersInjector<DailyRankingView> presenterProvider;

    /**
     * Injector for RankingView, of the kind DetailMembersInjector creates; it ends up in
     * weeklyViewInjector.
     */
    private MembersInjector<RankingView> detailPresenterProvider;

    /**
     * Injector for MonthlyRankingView, of the kind DetailItemMembersInjector creates.
     */
    private MembersInjector<MonthlyRankingView> itemPresenterProvider;

    private Provider<RankingPresenter>  rankingItemProvider;

    private Provider<RankingStore> rankingRepositoryProvider;

    private Provider<CategoryStore> analyticsProvider;

    private Provider<ProgramPlayerPresenter> apiProvider;

    private Provider<CastPlayer> castProvider;

    /** Stores each argument in the field of the same name. */
    public RankingDetailFragmentMembersInjector(
            MembersInjector<DailyRankingView> presenterProvider,
            MembersInjector<RankingView> detailPresenterProvider,
            MembersInjector<MonthlyRankingView> itemPresenterProvider,
            Provider<RankingPresenter> rankingItemProvider,
            Provider<RankingStore> rankingRepositoryProvider,
            Provider<CategoryStore> analyticsProvider,
            Provider<ProgramPlayerPresenter> apiProvider,
            Provider<CastPlayer> castProvider) {
        this.presenterProvider = presenterProvider;
        this.detailPresenterProvider = detailPresenterProvider;
        this.itemPresenterProvider = itemPresenterProvider;
        this.rankingItemProvider = rankingItemProvider;
        this.rankingRepositoryProvider = rankingRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.apiProvider = apiProvider;
        this.castProvider = castProvider;
    }

    @Override
    public void injectMembers(RankingDetailFragment instance) {
        // These first three pass the injector objects themselves, with no get call, so nothing is
        // built for the views at this point.
        injectPresenter(instance, presenterProvider);
        injectDetailPresenter(instance, detailPresenterProvider);
        injectItemPresenter(instance, itemPresenterProvider);
        injectRankingItem(instance, rankingItemProvider.get());
        injectRankingRepository(instance, rankingRepositoryProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        // The ProgramPlayerPresenter is stored in screenTracker, and the CategoryStore from the
        // line above in categoriesStore.
        injectApi(instance, apiProvider.get());
        injectCast(instance, castProvider.get());
    }

    public static void injectPresenter(RankingDetailFragment instance,
            MembersInjector<DailyRankingView> dailyViewInjector) {
        instance.dailyViewInjector = dailyViewInjector;
    }

    public static void injectDetailPresenter(RankingDetailFragment instance,
            MembersInjector<RankingView> weeklyViewInjector) {
        instance.weeklyViewInjector = weeklyViewInjector;
    }

    public static void injectItemPresenter(RankingDetailFragment instance,
            MembersInjector<MonthlyRankingView> monthlyViewInjector) {
        instance.monthlyViewInjector = monthlyViewInjector;
    }

    /**
     * rankingAction and rankingStore here are the same field names that the three ranking views
     * receive from their own injectors.
     */
    public static void injectRankingItem(RankingDetailFragment instance,
            RankingPresenter rankingAction) {
        instance.rankingAction = rankingAction;
    }

    public static void injectRankingRepository(RankingDetailFragment instance,
            RankingStore rankingStore) {
        instance.rankingStore = rankingStore;
    }

    public static void injectAnalytics(RankingDetailFragment instance,
            CategoryStore categoriesStore) {
        instance.categoriesStore = categoriesStore;
    }

    public static void injectApi(RankingDetailFragment instance,
            ProgramPlayerPresenter screenTracker) {
        instance.screenTracker = screenTracker;
    }

    public static void injectCast(RankingDetailFragment instance,
            CastPlayer googleCastAction) {
        instance.googleCastAction = googleCastAction;
    }
}
