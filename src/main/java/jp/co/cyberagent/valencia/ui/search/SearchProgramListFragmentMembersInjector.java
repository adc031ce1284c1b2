/*
 * Injects a SearchProgramListFragment in two stages. First the ProgramPlayerPresenter is passed to
 * ProgramListFragmentMembersInjector.injectPresenter, which decides what it fills. Then the
 * SearchPresenter and SearchAction are written to searchAction and searchStore by the static
 * setters below. Every provider is read once per injectMembers call, and the injector keeps no
 * values.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.util.ProgramListFragmentMembersInjector;

public final class SearchProgramListFragmentMembersInjector
    implements MembersInjector<SearchProgramListFragment> {
  private Provider<ProgramPlayerPresenter> favoriteManagerProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SearchAction> searchCallbackProvider;

  public SearchProgramListFragmentMembersInjector(
      Provider<ProgramPlayerPresenter> favoriteManagerProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    this.favoriteManagerProvider = favoriteManagerProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
  }

  @Override
  public void injectMembers(SearchProgramListFragment instance) {
    // This class has no setter of its own for the ProgramPlayerPresenter. The value is fetched
    // only to feed the shared list injector, and that happens before the search fields are set.
    ProgramListFragmentMembersInjector.injectPresenter(
        instance, favoriteManagerProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
  }

  /**
   * The setter is static, so a single field can be set without an injector instance.
   */
  public static void injectSearchPresenter(
      SearchProgramListFragment instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction is written to searchStore.
   */
  public static void injectSearchCallback(
      SearchProgramListFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }
}
