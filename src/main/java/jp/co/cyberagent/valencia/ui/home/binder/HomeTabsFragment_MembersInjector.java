/*
 * Fills a LandscapeCategoryBinder with its CategoryLoader, CategoryStore and MainActionsImpl,
 * resolved from three providers each time injectMembers is called. The wiring matches
 * HomeFeedPresenter_MembersInjector except for the target type. The static helpers each assign one
 * field, and create builds the injector typed as MembersInjector<LandscapeCategoryBinder>.
 */
package jp.co.cyberagent.valencia.ui.home.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class HomeTabsFragment_MembersInjector implements MembersInjector<LandscapeCategoryBinder> {
  private final Provider<CategoryLoader> tabProvider;

  private final Provider<CategoryStore> tabCacheProvider;

  private final Provider<MainActionsImpl> navigatorProvider;

  public HomeTabsFragment_MembersInjector(Provider<CategoryLoader> tabProvider,
      Provider<CategoryStore> tabCacheProvider,
      Provider<MainActionsImpl> navigatorProvider) {
    this.tabProvider = tabProvider;
    this.tabCacheProvider = tabCacheProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(LandscapeCategoryBinder instance) {
    // tabProvider feeds categoriesAction through injectTabs, tabCacheProvider feeds
    // categoriesStore through injectNavigator, and navigatorProvider feeds mainAction through
    // injectMainActions. A provider that throws stops the assignments that follow it.
    injectTabs(instance, tabProvider.get());
    injectNavigator(instance, tabCacheProvider.get());
    injectMainActions(instance, navigatorProvider.get());
  }

  public static MembersInjector<LandscapeCategoryBinder> create(Provider<CategoryLoader> tabProvider,
      Provider<CategoryStore> tabCacheProvider,
      Provider<MainActionsImpl> navigatorProvider) {
    return new HomeTabsFragment_MembersInjector(tabProvider, tabCacheProvider, navigatorProvider);
  }

  public static void injectTabs(LandscapeCategoryBinder instance, CategoryLoader categoriesAction) {
    instance.categoriesAction = categoriesAction;
  }

  public static void injectNavigator(LandscapeCategoryBinder instance,
      CategoryStore categoriesStore) {
    instance.categoriesStore = categoriesStore;
  }

  public static void injectMainActions(LandscapeCategoryBinder instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }
}
