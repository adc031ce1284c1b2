/*
 * Fills the two dependency fields of a PlayerPlaybackControllerView, a ProgramPlayerPresenter and
 * a PlayerBinding. injectMembers fetches one value from each stored Provider and assigns it
 * through static setters, which can also be called alone.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class PlayerPlaybackControllerViewInjector
    implements MembersInjector<PlayerPlaybackControllerView> {
  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerPlaybackControllerViewInjector(
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider) {
    // No null checks are made; the providers are only called in injectMembers.
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
  }

  @Override
  public void injectMembers(PlayerPlaybackControllerView instance) {
    // If the second get() throws, playerAction has already been written.
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
  }

  public static void setPlayerAction(
      PlayerPlaybackControllerView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(
      PlayerPlaybackControllerView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerPlaybackControllerView instance, ProgramPlayerPresenter value) {
    // The overload is chosen at compile time by the argument's declared type.
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerPlaybackControllerView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }
}
