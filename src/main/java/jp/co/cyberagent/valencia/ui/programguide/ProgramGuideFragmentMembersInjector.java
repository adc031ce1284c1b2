/*
 * Fills a ProgramGuideFragment with category loading and storage objects, a cast player, and a
 * member injector for ProgramGuideView. Three fields get a value from a Provider when
 * injectMembers runs. The fourth receives the injector object itself, so the fragment can inject a
 * ProgramGuideView through it.
 */
package jp.co.cyberagent.valencia.ui.programguide;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;

public final class ProgramGuideFragmentMembersInjector implements MembersInjector<ProgramGuideFragment> {
    /**
     * Unlike the other fields, this holds a MembersInjector rather than a Provider. It is handed
     * over as is and never invoked in this class.
     */
    private MembersInjector<ProgramGuideView> presenterInjector;

    private Provider<CategoryLoader> dataProvider;

    private Provider<CategoryStore> cacheProvider;

    private Provider<CastPlayer> castSessionProvider;

    public ProgramGuideFragmentMembersInjector(MembersInjector<ProgramGuideView> presenterInjector, Provider<CategoryLoader> dataProvider, Provider<CategoryStore> cacheProvider, Provider<CastPlayer> castSessionProvider) {
        this.presenterInjector = presenterInjector;
        this.dataProvider = dataProvider;
        this.cacheProvider = cacheProvider;
        this.castSessionProvider = castSessionProvider;
    }

    @Override
    public void injectMembers(ProgramGuideFragment instance) {
        // No get() is called here and no ProgramGuideView is injected. The fragment just receives
        // the injector in upcomingViewInjector, despite the setter being named setCache.
        setCache(instance, presenterInjector);
        setCategoryLoader(instance, dataProvider.get());
        setCategoryStore(instance, cacheProvider.get());
        setCastSession(instance, castSessionProvider.get());
    }

    public static void setCache(ProgramGuideFragment instance, MembersInjector<ProgramGuideView> viewInjector) {
        instance.upcomingViewInjector = viewInjector;
    }

    /**
     * categoryLoader goes into categoriesAction and categoryStore into categoriesStore. Both are
     * stored without a null check.
     */
    public static void setCategoryLoader(ProgramGuideFragment instance, CategoryLoader categoryLoader) {
        instance.categoriesAction = categoryLoader;
    }

    public static void setCategoryStore(ProgramGuideFragment instance, CategoryStore categoryStore) {
        instance.categoriesStore = categoryStore;
    }

    public static void setCastSession(ProgramGuideFragment instance, CastPlayer castSession) {
        instance.googleCastAction = castSession;
    }
}
