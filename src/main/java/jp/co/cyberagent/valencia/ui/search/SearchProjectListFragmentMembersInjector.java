/*
 * Injects a SearchProjectListFragment. The MainActionsImpl is handed to
 * ProjectListFragmentMembersInjector.injectPresenter, which chooses the field it fills. The
 * SearchPresenter and SearchAction are then written to searchAction and searchStore by the static
 * setters here. Each injectMembers call reads all three providers once in this order, and no value
 * is cached.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.util.ProjectListFragmentMembersInjector;

public final class SearchProjectListFragmentMembersInjector
    implements MembersInjector<SearchProjectListFragment> {
  private Provider<MainActionsImpl> mainRouterProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SearchAction> searchCallbackProvider;

  public SearchProjectListFragmentMembersInjector(
      Provider<MainActionsImpl> mainRouterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    this.mainRouterProvider = mainRouterProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
  }

  @Override
  public void injectMembers(SearchProjectListFragment instance) {
    // The MainActionsImpl is passed as the presenter argument of the shared helper, so the field
    // it fills is decided by ProjectListFragmentMembersInjector, not here.
    ProjectListFragmentMembersInjector.injectPresenter(
        instance, mainRouterProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
  }

  /**
   * The setter is static, so a single field can be set without an injector instance.
   */
  public static void injectSearchPresenter(
      SearchProjectListFragment instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction is written to searchStore.
   */
  public static void injectSearchCallback(
      SearchProjectListFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }
}
