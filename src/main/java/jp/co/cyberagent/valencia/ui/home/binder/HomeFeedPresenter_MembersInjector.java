/*
 * Fills a PortraitCategoryBinder with a CategoryLoader, a CategoryStore and a MainActionsImpl,
 * each taken from its provider when injectMembers runs. create builds the injector typed as
 * MembersInjector<PortraitCategoryBinder>, and each static helper assigns one field.
 */
package jp.co.cyberagent.valencia.ui.home.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class HomeFeedPresenter_MembersInjector implements MembersInjector<PortraitCategoryBinder> {
  private final Provider<CategoryLoader> tabProvider;

  private final Provider<CategoryStore> tabCacheProvider;

  private final Provider<MainActionsImpl> navigatorProvider;

  public HomeFeedPresenter_MembersInjector(Provider<CategoryLoader> tabProvider,
      Provider<CategoryStore> tabCacheProvider,
      Provider<MainActionsImpl> navigatorProvider) {
    this.tabProvider = tabProvider;
    this.tabCacheProvider = tabCacheProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(PortraitCategoryBinder instance) {
    // injectTabs writes categoriesAction. injectNavigator writes categoriesStore using the value
    // from tabCacheProvider, and injectMainActions writes mainAction. The providers are asked in
    // that order, once each per call, so a provider that throws stops the assignments after it.
    injectTabs(instance, tabProvider.get());
    injectNavigator(instance, tabCacheProvider.get());
    injectMainActions(instance, navigatorProvider.get());
  }

  public static MembersInjector<PortraitCategoryBinder> create(Provider<CategoryLoader> tabProvider,
      Provider<CategoryStore> tabCacheProvider,
      Provider<MainActionsImpl> navigatorProvider) {
    return new HomeFeedPresenter_MembersInjector(tabProvider, tabCacheProvider, navigatorProvider);
  }

  public static void injectTabs(PortraitCategoryBinder instance, CategoryLoader categoriesAction) {
    instance.categoriesAction = categoriesAction;
  }

  public static void injectNavigator(PortraitCategoryBinder instance,
      CategoryStore categoriesStore) {
    instance.categoriesStore = categoriesStore;
  }

  public static void injectMainActions(PortraitCategoryBinder instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }
}
