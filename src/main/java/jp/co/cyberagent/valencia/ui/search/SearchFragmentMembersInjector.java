/*
 * Prepares a SearchFragment by storing a SearchDetailView injector on it and setting three fields
 * from providers. The detail-view injector is passed through as it is, and injectMembers is never
 * called on any view here. Injecting a SearchDetailView is therefore left to whatever reads
 * detailViewInjector. Each provider is read once per injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;

public final class SearchFragmentMembersInjector implements MembersInjector<SearchFragment> {
  private MembersInjector<SearchDetailView> searchDetailViewInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SearchAction> searchCallbackProvider;

  private Provider<PlayerBinding> searchTrackerProvider;

  public SearchFragmentMembersInjector(
      MembersInjector<SearchDetailView> searchDetailViewInjector,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider,
      Provider<PlayerBinding> searchTrackerProvider) {
    this.searchDetailViewInjector = searchDetailViewInjector;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
    this.searchTrackerProvider = searchTrackerProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The injector object itself is stored, not run, while the three provider reads that follow
    // happen on every call.
    injectSearchDetailView(instance, searchDetailViewInjector);
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
    injectSearchTracker(instance, searchTrackerProvider.get());
  }

  public static void injectSearchDetailView(
      SearchFragment instance, MembersInjector<SearchDetailView> searchDetailViewInjector) {
    instance.detailViewInjector = searchDetailViewInjector;
  }

  public static void injectSearchPresenter(
      SearchFragment instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction is written to searchStore.
   */
  public static void injectSearchCallback(SearchFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }

  /**
   * The PlayerBinding is written to playerStore, not to a field named after the tracker parameter.
   */
  public static void injectSearchTracker(SearchFragment instance, PlayerBinding searchTracker) {
    instance.playerStore = searchTracker;
  }
}
