/*
 * Fills four dependency fields of a PlayerMessageView. The constructor stores one Provider per
 * field, and injectMembers fetches a value from each and passes it to a static setter that assigns
 * the field. The same setters can be reached one at a time through setDependency overloads keyed
 * by the value's type.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerMessageViewInjector implements MembersInjector<PlayerMessageView> {
  /**
   * Supplies the MainOutputsImpl written into mainStore, the first field injectMembers sets.
   */
  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<FollowAction> followingsActionProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerMessageViewInjector(
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<FollowAction> followingsActionProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider) {
    // Kept as given without null checks; nothing is fetched from a provider here.
    this.mainStoreProvider = mainStoreProvider;
    this.followingsActionProvider = followingsActionProvider;
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
  }

  @Override
  public void injectMembers(PlayerMessageView instance) {
    // There is one get() per provider per call; if one throws, the earlier assignments stay in
    // place.
    setMainStore(instance, mainStoreProvider.get());
    setFollowingsAction(instance, followingsActionProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
  }

  /**
   * An unchecked assignment, so null clears the field and a repeat call overwrites it.
   */
  public static void setMainStore(PlayerMessageView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setFollowingsAction(PlayerMessageView instance, FollowAction followingsAction) {
    instance.followingsAction = followingsAction;
  }

  public static void setPlayerAction(PlayerMessageView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(PlayerMessageView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerMessageView instance, MainOutputsImpl value) {
    // The argument's declared type picks the overload at compile time.
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerMessageView instance, FollowAction value) {
    setFollowingsAction(instance, value);
  }

  public static void setDependency(PlayerMessageView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerMessageView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }
}
