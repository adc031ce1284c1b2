/*
 * Fills six dependency fields of a PlayerCastView. The constructor keeps one Provider per field
 * without calling it. injectMembers then calls get() on each, in declaration order, and passes the
 * value to a static setter that writes the field. The same setters can be reached one field at a
 * time through setDependency overloads keyed by the value's type.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerCastViewInjector implements MembersInjector<PlayerCastView> {
  /**
   * Supplies the CastPlayer written into the view's googleCastAction field.
   */
  private Provider<CastPlayer> googleCastActionProvider;

  /**
   * Supplies the CastStatusPresenter written into googleCastStore.
   */
  private Provider<CastStatusPresenter> googleCastStoreProvider;

  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  private Provider<AccountStreams> userStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerCastViewInjector(
      Provider<CastPlayer> googleCastActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<AccountStreams> userStoreProvider) {
    // There are no null checks: a null provider fails only when injectMembers calls get() on it.
    this.googleCastActionProvider = googleCastActionProvider;
    this.googleCastStoreProvider = googleCastStoreProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(PlayerCastView instance) {
    // There is one get() per provider per call, so whether the view shares these objects with
    // other views depends on the providers' bindings. An exception partway through leaves the
    // earlier fields assigned.
    setGoogleCastAction(instance, googleCastActionProvider.get());
    setGoogleCastStore(instance, googleCastStoreProvider.get());
    setMainStore(instance, mainStoreProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
  }

  /**
   * Each setter is one unchecked assignment, so a null value clears the field and a repeat call
   * overwrites it. The field must be non-private for this class to write it.
   */
  public static void setGoogleCastAction(PlayerCastView instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void setGoogleCastStore(PlayerCastView instance, CastStatusPresenter googleCastStore) {
    instance.googleCastStore = googleCastStore;
  }

  public static void setMainStore(PlayerCastView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setPlayerAction(PlayerCastView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(PlayerCastView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  public static void setUserStore(PlayerCastView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerCastView instance, CastPlayer value) {
    // The overload is chosen at compile time from the argument's declared type; the six parameter
    // types are distinct, so each type writes exactly one field.
    setGoogleCastAction(instance, value);
  }

  public static void setDependency(PlayerCastView instance, CastStatusPresenter value) {
    setGoogleCastStore(instance, value);
  }

  public static void setDependency(PlayerCastView instance, MainOutputsImpl value) {
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerCastView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerCastView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }

  public static void setDependency(PlayerCastView instance, AccountStreams value) {
    setUserStore(instance, value);
  }
}
