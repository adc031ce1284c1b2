/*
 * Fills three dependency fields of a PlayerFollowAppealView. Each stored Provider is asked for one
 * value per injectMembers call, and a static setter assigns it directly. The setters, and the
 * setDependency overloads chosen by the value's type, can also set a single field without an
 * injector.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class PlayerFollowAppealViewInjector
    implements MembersInjector<PlayerFollowAppealView> {
  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<FollowAction> followingsActionProvider;

  /**
   * Supplies the FollowingStore written into the view's followingsStore field.
   */
  private Provider<FollowingStore> followingsStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerFollowAppealViewInjector(
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<FollowAction> followingsActionProvider,
      Provider<FollowingStore> followingsStoreProvider) {
    // Stored without null checks; no provider is called until injectMembers runs.
    this.playerActionProvider = playerActionProvider;
    this.followingsActionProvider = followingsActionProvider;
    this.followingsStoreProvider = followingsStoreProvider;
  }

  @Override
  public void injectMembers(PlayerFollowAppealView instance) {
    // Assignments run in this order, so an exception from a later get() leaves the earlier fields
    // already set.
    setPlayerAction(instance, playerActionProvider.get());
    setFollowingsAction(instance, followingsActionProvider.get());
    setFollowingsStore(instance, followingsStoreProvider.get());
  }

  public static void setPlayerAction(PlayerFollowAppealView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setFollowingsAction(
      PlayerFollowAppealView instance, FollowAction followingsAction) {
    instance.followingsAction = followingsAction;
  }

  public static void setFollowingsStore(
      PlayerFollowAppealView instance, FollowingStore followingsStore) {
    instance.followingsStore = followingsStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerFollowAppealView instance, ProgramPlayerPresenter value) {
    // The argument's declared type, fixed at compile time, picks which of the three setters runs.
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerFollowAppealView instance, FollowAction value) {
    setFollowingsAction(instance, value);
  }

  public static void setDependency(PlayerFollowAppealView instance, FollowingStore value) {
    setFollowingsStore(instance, value);
  }
}
