/*
 * Fills the injectable fields of a SearchChannelListFragment from four providers. The FollowAction
 * and MainActionsImpl values are passed to ChannelListFragmentMembersInjector's static helpers,
 * and the two search values are written by this class's own static setters. injectMembers reads
 * each provider once per call in a fixed order, and the injector keeps none of the values between
 * calls.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.channel.ChannelListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;

public final class SearchChannelListFragmentMembersInjector
    implements MembersInjector<SearchChannelListFragment> {
  private Provider<FollowAction> screenTrackerProvider;

  private Provider<MainActionsImpl> mainRouterProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SearchAction> searchCallbackProvider;

  public SearchChannelListFragmentMembersInjector(
      Provider<FollowAction> screenTrackerProvider,
      Provider<MainActionsImpl> mainRouterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchAction> searchCallbackProvider) {
    this.screenTrackerProvider = screenTrackerProvider;
    this.mainRouterProvider = mainRouterProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchCallbackProvider = searchCallbackProvider;
  }

  @Override
  public void injectMembers(SearchChannelListFragment instance) {
    // Where the FollowAction and MainActionsImpl values land is decided by
    // ChannelListFragmentMembersInjector's helpers, not by this class. Those two helpers run
    // before the search fields are set.
    ChannelListFragmentMembersInjector.injectListState(
        instance, screenTrackerProvider.get());
    ChannelListFragmentMembersInjector.injectMainPresenter(
        instance, mainRouterProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectSearchCallback(instance, searchCallbackProvider.get());
  }

  /**
   * The setter is static, so a single field can be set without an injector instance. It writes the
   * SearchPresenter into searchAction.
   */
  public static void injectSearchPresenter(
      SearchChannelListFragment instance, SearchPresenter searchPresenter) {
    instance.searchAction = searchPresenter;
  }

  /**
   * The SearchAction goes into searchStore; the parameter name does not match the field it fills.
   */
  public static void injectSearchCallback(
      SearchChannelListFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }
}
