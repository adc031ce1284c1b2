/*
 * Despite the class name, this injects rather than creates: it fills followAction, followStore,
 * followingsStore and playerAction on an existing FollowUpcomingView from four providers. It takes
 * the same four provider types as the FollowProgramView injector, so both view types receive the
 * same kinds of dependency. injectMembers calls each provider once and passes the result to the
 * matching static setter.
 */
package jp.co.cyberagent.valencia.ui.follow;

import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;

public final class FollowHelper_Factory implements dagger.MembersInjector<FollowUpcomingView> {
  private final javax.inject.Provider<FollowPresenter> dataSource;

  private final javax.inject.Provider<FollowFeedActions> repository;

  /**
   * Despite its name, this supplies the FollowingStore that goes into followingsStore.
   */
  private final javax.inject.Provider<FollowingStore> presenter;

  private final javax.inject.Provider<ProgramPlayerPresenter> tracker;

  public FollowHelper_Factory(javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowingStore> presenter,
      javax.inject.Provider<ProgramPlayerPresenter> tracker) {
    this.dataSource = dataSource;
    this.repository = repository;
    this.presenter = presenter;
    this.tracker = tracker;
  }

  /**
   * Returns a new injector on every call; nothing is cached in this class.
   */
  public static dagger.MembersInjector<FollowUpcomingView> create(
      javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowingStore> presenter,
      javax.inject.Provider<ProgramPlayerPresenter> tracker) {
    return new FollowHelper_Factory(dataSource, repository, presenter, tracker);
  }

  /**
   * Setters run in declaration order. A throwing provider leaves the earlier fields assigned and
   * the later ones untouched.
   */
  @Override
  public void injectMembers(FollowUpcomingView instance) {
    injectDataSource(instance, dataSource.get());
    injectRepository(instance, repository.get());
    injectPresenter(instance, presenter.get());
    injectTracker(instance, tracker.get());
  }

  public static void injectDataSource(FollowUpcomingView instance, FollowPresenter dataSource) {
    instance.followAction = dataSource;
  }

  public static void injectRepository(FollowUpcomingView instance, FollowFeedActions repository) {
    instance.followStore = repository;
  }

  public static void injectPresenter(FollowUpcomingView instance, FollowingStore presenter) {
    instance.followingsStore = presenter;
  }

  /**
   * Stores the ProgramPlayerPresenter as playerAction with no null check.
   */
  public static void injectTracker(FollowUpcomingView instance, ProgramPlayerPresenter tracker) {
    instance.playerAction = tracker;
  }
}
