/*
 * Fills four fields on an existing FollowProgramView: followAction, followStore, followingsStore
 * and playerAction. It takes each value from its provider at the moment of injection.
 * injectMembers runs the static setters in a fixed order. The setters are public, so a caller that
 * already holds a value can set one field without going through the providers.
 */
package jp.co.cyberagent.valencia.ui.follow;

import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;

public final class FollowAdapter_MembersInjector implements dagger.MembersInjector<FollowProgramView> {
  private final javax.inject.Provider<FollowPresenter> dataSource;

  private final javax.inject.Provider<FollowFeedActions> repository;

  /**
   * Despite its name, this holds the FollowingStore source whose value ends up in followingsStore.
   */
  private final javax.inject.Provider<FollowingStore> presenter;

  private final javax.inject.Provider<ProgramPlayerPresenter> tracker;

  public FollowAdapter_MembersInjector(javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowingStore> presenter,
      javax.inject.Provider<ProgramPlayerPresenter> tracker) {
    this.dataSource = dataSource;
    this.repository = repository;
    this.presenter = presenter;
    this.tracker = tracker;
  }

  public static dagger.MembersInjector<FollowProgramView> create(javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<FollowingStore> presenter,
      javax.inject.Provider<ProgramPlayerPresenter> tracker) {
    return new FollowAdapter_MembersInjector(dataSource, repository, presenter, tracker);
  }

  /**
   * Each provider is queried once per call. If a get throws, the fields set by earlier steps stay
   * set and the later ones keep their prior values.
   */
  @Override
  public void injectMembers(FollowProgramView instance) {
    injectDataSource(instance, dataSource.get());
    injectRepository(instance, repository.get());
    injectPresenter(instance, presenter.get());
    injectTracker(instance, tracker.get());
  }

  /**
   * Each static setter assigns directly with no null check, so passing null clears that field.
   */
  public static void injectDataSource(FollowProgramView instance, FollowPresenter dataSource) {
    instance.followAction = dataSource;
  }

  public static void injectRepository(FollowProgramView instance, FollowFeedActions repository) {
    instance.followStore = repository;
  }

  public static void injectPresenter(FollowProgramView instance, FollowingStore presenter) {
    instance.followingsStore = presenter;
  }

  public static void injectTracker(FollowProgramView instance, ProgramPlayerPresenter tracker) {
    instance.playerAction = tracker;
  }
}
