/*
 * Fills a CategoryPopularChannelView, whose injector CategoryFragment stores as
 * popularChannelViewInjector. Besides the CategoryPresenter and CategoryProgramActionCreator that
 * the other category views get, it adds a MainActionsImpl and a FollowAction, so among the three
 * view injectors only this one supplies main and follow actions. injectMembers takes one value
 * from each of the four providers in turn and writes it through the public static setters.
 */
package jp.co.cyberagent.valencia.ui.category;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class CategoryPresenterMembersInjector
    implements MembersInjector<CategoryPopularChannelView> {
  private final Provider<CategoryPresenter> presenterProvider;

  private final Provider<CategoryProgramActionCreator> modelProvider;

  /**
   * Yields the MainActionsImpl that setRouter stores in mainAction.
   */
  private final Provider<MainActionsImpl> routerProvider;

  /**
   * Yields the FollowAction that setSession stores in followingsAction.
   */
  private final Provider<FollowAction> sessionProvider;

  public CategoryPresenterMembersInjector(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<MainActionsImpl> routerProvider,
      Provider<FollowAction> sessionProvider) {
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
    this.routerProvider = routerProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<CategoryPopularChannelView> create(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<MainActionsImpl> routerProvider,
      Provider<FollowAction> sessionProvider) {
    return new CategoryPresenterMembersInjector(
        presenterProvider, modelProvider, routerProvider, sessionProvider);
  }

  @Override
  public void injectMembers(CategoryPopularChannelView instance) {
    // Each setter only assigns a field, so the order is free; a throwing provider leaves every
    // field after it unset.
    setPresenter(instance, presenterProvider.get());
    setModel(instance, modelProvider.get());
    setRouter(instance, routerProvider.get());
    setSession(instance, sessionProvider.get());
  }

  public static void setPresenter(
      CategoryPopularChannelView instance, CategoryPresenter presenter) {
    instance.categoryAction = presenter;
  }

  public static void setModel(
      CategoryPopularChannelView instance, CategoryProgramActionCreator model) {
    instance.categoryStore = model;
  }

  public static void setRouter(CategoryPopularChannelView instance, MainActionsImpl router) {
    instance.mainAction = router;
  }

  public static void setSession(
      CategoryPopularChannelView instance, FollowAction session) {
    instance.followingsAction = session;
  }
}
