/*
 * Fills the four dependency fields of a PlayerAdVideoView that already exists. The constructor
 * keeps one Provider per field, and injectMembers takes a value from each and passes it to a
 * static setter that assigns the field directly. The setters and their type-keyed setDependency
 * overloads also work without an injector, to set one field at a time.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class PlayerAdVideoViewInjector implements MembersInjector<PlayerAdVideoView> {
  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  private Provider<VideoQualityController> systemStoreProvider;

  private Provider<AccountStreams> userStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerAdVideoViewInjector(
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<AccountStreams> userStoreProvider) {
    // Providers are stored without null checks; a null one only fails when injectMembers calls
    // get() on it.
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
    this.systemStoreProvider = systemStoreProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(PlayerAdVideoView instance) {
    // There is one get() per provider per call; if one throws, the fields set on earlier lines
    // stay set.
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
    setSystemStore(instance, systemStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
  }

  public static void setPlayerAction(PlayerAdVideoView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(PlayerAdVideoView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  /**
   * The VideoQualityController goes into the view's systemStore field, which must be visible to
   * this package for the assignment to compile.
   */
  public static void setSystemStore(PlayerAdVideoView instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void setUserStore(PlayerAdVideoView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerAdVideoView instance, ProgramPlayerPresenter value) {
    // The declared type of the argument, fixed at compile time, picks which of the four overloads
    // runs.
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerAdVideoView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }

  public static void setDependency(PlayerAdVideoView instance, VideoQualityController value) {
    setSystemStore(instance, value);
  }

  public static void setDependency(PlayerAdVideoView instance, AccountStreams value) {
    setUserStore(instance, value);
  }
}
