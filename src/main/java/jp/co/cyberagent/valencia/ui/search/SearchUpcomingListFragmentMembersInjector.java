/*
 * Injects a SearchUpcomingListFragment. The ProgramPlayerPresenter is handed to
 * UpcomingListFragmentMembersInjector.injectPresenter, which chooses the field it fills. The
 * SearchPresenter and SearchAction are then set on searchAction and searchStore by the static
 * setters below. Each injectMembers call reads all three providers once in this fixed order, and
 * the injector stores no values.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragmentMembersInjector;

public final class SearchUpcomingListFragmentMembersInjector
    implements MembersInjector<SearchUpcomingListFragment> {
  private Provider<ProgramPlayerPresenter> favoriteManagerProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SearchAction> searchCallbackProvider;

  public SearchUpcomingListFragmentMembersInjector(
      Provider<ProgramPlayerPresenter> favoriteManagerProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    this.favoriteManagerProvider = favoriteManagerProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
  }

  @Override
  public void injectMembers(SearchUpcomingListFragment instance) {
    // The shared helper runs first, and the ProgramPlayerPresenter is fetched only to pass on to
    // it, because this class has no setter of its own for that value.
    UpcomingListFragmentMembersInjector.injectPresenter(
        instance, favoriteManagerProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
  }

  /**
   * The setter is static, so a single field can be set without an injector instance.
   */
  public static void injectSearchPresenter(
      SearchUpcomingListFragment instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction is written to searchStore.
   */
  public static void injectSearchCallback(
      SearchUpcomingListFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }
}
