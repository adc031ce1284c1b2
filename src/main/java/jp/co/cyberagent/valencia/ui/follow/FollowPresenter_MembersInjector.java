/*
 * Injects four dependencies into an existing FollowChannelView: the FollowPresenter,
 * FollowFeedActions, FollowAction and MainActionsImpl that its providers return when injectMembers
 * runs. Unlike the program and upcoming view injectors, it supplies a FollowAction and a
 * MainActionsImpl in place of a FollowingStore and a ProgramPlayerPresenter. The static setters
 * let a caller assign one field without using the providers.
 */
package jp.co.cyberagent.valencia.ui.follow;

import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class FollowPresenter_MembersInjector implements dagger.MembersInjector<FollowChannelView> {
  private final javax.inject.Provider<FollowPresenter> dataSource;

  private final javax.inject.Provider<FollowFeedActions> repository;

  /**
   * Despite its name, this supplies the FollowAction stored in followingsAction.
   */
  private final javax.inject.Provider<FollowAction> cache;

  private final javax.inject.Provider<MainActionsImpl> navigator;

  public FollowPresenter_MembersInjector(javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowAction> cache,
      javax.inject.Provider<MainActionsImpl> navigator) {
    this.dataSource = dataSource;
    this.repository = repository;
    this.cache = cache;
    this.navigator = navigator;
  }

  public static dagger.MembersInjector<FollowChannelView> create(
      javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowAction> cache,
      javax.inject.Provider<MainActionsImpl> navigator) {
    return new FollowPresenter_MembersInjector(dataSource, repository, cache, navigator);
  }

  /**
   * Providers are read one per field, in order. An exception partway through leaves the earlier
   * fields assigned.
   */
  @Override
  public void injectMembers(FollowChannelView instance) {
    injectDataSource(instance, dataSource.get());
    injectRepository(instance, repository.get());
    injectCache(instance, cache.get());
    injectNavigator(instance, navigator.get());
  }

  public static void injectDataSource(FollowChannelView instance, FollowPresenter dataSource) {
    instance.followAction = dataSource;
  }

  public static void injectRepository(FollowChannelView instance, FollowFeedActions repository) {
    instance.followStore = repository;
  }

  /**
   * This is a plain assignment, so null is accepted and a second call replaces the earlier value.
   */
  public static void injectCache(FollowChannelView instance, FollowAction cache) {
    instance.followingsAction = cache;
  }

  public static void injectNavigator(FollowChannelView instance, MainActionsImpl navigator) {
    instance.mainAction = navigator;
  }
}
