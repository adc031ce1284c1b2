/*
 * Assigns five fields of a SearchDetailView, each from its own provider and through its own static
 * setter. The constructor and create only store the providers. Values are fetched in
 * injectMembers, which calls each provider's get once and writes the result through the matching
 * setter. Because the provider fields are final, the sources used by an injector are fixed when it
 * is built.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;

public final class SearchDetailViewMembersInjector implements MembersInjector<SearchDetailView> {
  private final Provider<FollowAction> screenTrackerProvider;

  private final Provider<MainActionsImpl> mainRouterProvider;

  private final Provider<ProgramPlayerPresenter> favoriteManagerProvider;

  private final Provider<SearchPresenter> searchPresenterProvider;

  private final Provider<SearchAction> searchCallbackProvider;

  public SearchDetailViewMembersInjector(
      Provider<FollowAction> screenTrackerProvider,
      Provider<MainActionsImpl> mainRouterProvider,
      Provider<ProgramPlayerPresenter> favoriteManagerProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    this.screenTrackerProvider = screenTrackerProvider;
    this.mainRouterProvider = mainRouterProvider;
    this.favoriteManagerProvider = favoriteManagerProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
  }

  /**
   * Returns the MembersInjector interface type. SearchFragmentMembersInjector and
   * SearchTagFragmentMembersInjector take an injector of this type and store it on their
   * fragments.
   */
  public static MembersInjector<SearchDetailView> create(
      Provider<FollowAction> screenTrackerProvider,
      Provider<MainActionsImpl> mainRouterProvider,
      Provider<ProgramPlayerPresenter> favoriteManagerProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    return new SearchDetailViewMembersInjector(
        screenTrackerProvider,
        mainRouterProvider,
        favoriteManagerProvider,
        searchPresenterProvider,
        searchCallbackProvider);
  }

  @Override
  public void injectMembers(SearchDetailView instance) {
    // Values are fetched in this order: tracker, router, player presenter, search presenter,
    // search callback. Every provider is called on each injectMembers, so injecting two views asks
    // for five values twice.
    injectScreenTracker(instance, screenTrackerProvider.get());
    injectMainRouter(instance, mainRouterProvider.get());
    injectFavoriteManager(instance, favoriteManagerProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
  }

  /**
   * Setter names do not match field names in this class, so trace a value by the field it writes.
   * Here the FollowAction lands in followingsAction.
   */
  public static void injectScreenTracker(SearchDetailView instance, FollowAction screenTracker) {
    instance.followingsAction = screenTracker;
  }

  /**
   * The MainActionsImpl is written to mainAction.
   */
  public static void injectMainRouter(SearchDetailView instance, MainActionsImpl mainRouter) {
    instance.mainAction = mainRouter;
  }

  /**
   * The ProgramPlayerPresenter is written to playerAction.
   */
  public static void injectFavoriteManager(
      SearchDetailView instance, ProgramPlayerPresenter favoriteManager) {
    instance.playerAction = favoriteManager;
  }

  /**
   * The SearchPresenter is written to searchAction.
   */
  public static void injectSearchPresenter(
      SearchDetailView instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction is written to searchStore.
   */
  public static void injectSearchCallback(SearchDetailView instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }
}
