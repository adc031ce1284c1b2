/*
 * Injects three dependencies into an already built FollowPurchasedChannelView, pulling a
 * FollowPresenter, FollowFeedActions and MainActionsImpl from providers fixed at construction.
 * create and the constructor are equivalent. injectMembers drives the three static setters, and
 * callers may also use those setters directly with values they already hold.
 */
package jp.co.cyberagent.valencia.ui.follow;

import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

/**
 * Although named a factory, this is a MembersInjector. It fills followAction, followStore and
 * mainAction on an existing FollowPurchasedChannelView and creates nothing.
 */
public final class FollowFilter_Factory implements dagger.MembersInjector<FollowPurchasedChannelView> {
  private final javax.inject.Provider<FollowPresenter> dataSource;

  private final javax.inject.Provider<FollowFeedActions> repository;

  private final javax.inject.Provider<MainActionsImpl> navigator;

  public FollowFilter_Factory(javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<MainActionsImpl> navigator) {
    this.dataSource = dataSource;
    this.repository = repository;
    this.navigator = navigator;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector and not on this class;
   * each call builds a new injector.
   */
  public static dagger.MembersInjector<FollowPurchasedChannelView> create(
      javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<MainActionsImpl> navigator) {
    return new FollowFilter_Factory(dataSource, repository, navigator);
  }

  /**
   * Providers are read in field order: dataSource, then repository, then navigator. A failure in a
   * later get leaves the earlier fields already assigned.
   */
  @Override
  public void injectMembers(FollowPurchasedChannelView instance) {
    injectDataSource(instance, dataSource.get());
    injectRepository(instance, repository.get());
    injectNavigator(instance, navigator.get());
  }

  /**
   * The setters accept null and store it as given, since nothing checks the argument.
   */
  public static void injectDataSource(FollowPurchasedChannelView instance, FollowPresenter dataSource) {
    instance.followAction = dataSource;
  }

  public static void injectRepository(FollowPurchasedChannelView instance, FollowFeedActions repository) {
    instance.followStore = repository;
  }

  public static void injectNavigator(FollowPurchasedChannelView instance, MainActionsImpl navigator) {
    instance.mainAction = navigator;
  }
}
