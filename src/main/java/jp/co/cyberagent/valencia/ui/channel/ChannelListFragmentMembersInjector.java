/*
 * Sets the two fields of a ChannelListFragment from Dagger providers: a FollowAction goes into
 * followingsAction and a MainActionsImpl into mainAction. create and the constructor both just
 * store the providers, and injectMembers resolves them in that order.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class ChannelListFragmentMembersInjector implements MembersInjector<ChannelListFragment> {
  private Provider<FollowAction> listFragmentPresenterProvider;

  private Provider<MainActionsImpl> mainPresenterProvider;

  public ChannelListFragmentMembersInjector(
      Provider<FollowAction> listFragmentPresenterProvider,
      Provider<MainActionsImpl> mainPresenterProvider) {
    this.listFragmentPresenterProvider = listFragmentPresenterProvider;
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<ChannelListFragment> create(
      Provider<FollowAction> listFragmentPresenterProvider,
      Provider<MainActionsImpl> mainPresenterProvider) {
    return new ChannelListFragmentMembersInjector(
        listFragmentPresenterProvider, mainPresenterProvider);
  }

  @Override
  public void injectMembers(ChannelListFragment instance) {
    // The setter named injectListState writes followingsAction. Each call here fetches a value
    // from its provider again, so repeated injection replaces both fields.
    injectListState(instance, listFragmentPresenterProvider.get());
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectListState(
      ChannelListFragment instance, FollowAction followingsAction) {
    instance.followingsAction = followingsAction;
  }

  /**
   * Can be used on its own to replace only mainAction, leaving followingsAction as it is.
   */
  public static void injectMainPresenter(
      ChannelListFragment instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }
}
