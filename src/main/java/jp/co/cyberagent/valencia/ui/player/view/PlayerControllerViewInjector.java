/*
 * Fills eleven dependency fields of a PlayerControllerView. The constructor stores one Provider
 * per field. injectMembers then asks each for a value once and passes it to a static setter that
 * assigns the field directly, in the same order as the constructor parameters. The static setters
 * and their setDependency overloads, keyed by parameter type, set single fields without an
 * injector. A no-argument constructor is also available; it leaves all providers null, so only the
 * static methods can be used with it.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;

/**
 * Holds only providers and keeps no reference to an injected view, so one injector can fill any
 * number of views.
 */
public final class PlayerControllerViewInjector implements MembersInjector<PlayerControllerView> {
  /**
   * Supplies the DialogLauncherImpl that injectMembers writes into dialogAction first of all.
   */
  private Provider<DialogLauncherImpl> dialogActionProvider;

  private Provider<MainActionsImpl> mainActionProvider;

  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<FollowAction> followingsActionProvider;

  private Provider<CastPlayer> googleCastActionProvider;

  private Provider<CastStatusPresenter> googleCastStoreProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  private Provider<VideoQualityController> systemStoreProvider;

  private Provider<AccountStreams> userStoreProvider;

  /**
   * Supplies the PlaybackController for the view's backgroundPlayerServiceAction field; the
   * provider and its setter carry an extra Ref in their names that the field itself does not.
   */
  private Provider<PlaybackController> backgroundPlayerServiceActionRefProvider;

  /**
   * All eleven providers stay null after this constructor and nothing assigns them later, so
   * injectMembers would throw NullPointerException at the first get(), before any field is
   * written.
   */
  public PlayerControllerViewInjector() {}

  public PlayerControllerViewInjector(
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<FollowAction> followingsActionProvider,
      Provider<CastPlayer> googleCastActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<AccountStreams> userStoreProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionRefProvider) {
    // Stored without null checks; a null provider only fails when injectMembers reaches its get().
    this.dialogActionProvider = dialogActionProvider;
    this.mainActionProvider = mainActionProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.followingsActionProvider = followingsActionProvider;
    this.googleCastActionProvider = googleCastActionProvider;
    this.googleCastStoreProvider = googleCastStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
    this.systemStoreProvider = systemStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.backgroundPlayerServiceActionRefProvider = backgroundPlayerServiceActionRefProvider;
  }

  @Override
  public void injectMembers(PlayerControllerView instance) {
    // Every get() runs once per call, so whether each view gets a shared or a new object depends
    // on each Provider's binding. If one get() throws, the fields set above it stay assigned and
    // those below keep their old values.
    setDialogAction(instance, dialogActionProvider.get());
    setMainAction(instance, mainActionProvider.get());
    setMainStore(instance, mainStoreProvider.get());
    setFollowingsAction(instance, followingsActionProvider.get());
    setGoogleCastAction(instance, googleCastActionProvider.get());
    setGoogleCastStore(instance, googleCastStoreProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
    setSystemStore(instance, systemStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
    // This field is written last, after the user store.
    setBackgroundPlayerServiceActionRef(
        instance, backgroundPlayerServiceActionRefProvider.get());
  }

  /**
   * A single unchecked assignment: null clears the field, a second call replaces the first value,
   * and the field must be visible to this package.
   */
  public static void setDialogAction(PlayerControllerView instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  public static void setMainAction(PlayerControllerView instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void setMainStore(PlayerControllerView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setFollowingsAction(PlayerControllerView instance, FollowAction followingsAction) {
    instance.followingsAction = followingsAction;
  }

  public static void setGoogleCastAction(PlayerControllerView instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void setGoogleCastStore(PlayerControllerView instance, CastStatusPresenter googleCastStore) {
    instance.googleCastStore = googleCastStore;
  }

  public static void setPlayerAction(PlayerControllerView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(PlayerControllerView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  public static void setSystemStore(PlayerControllerView instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void setUserStore(PlayerControllerView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  /**
   * Writes backgroundPlayerServiceAction, not a field named with Ref, so code that reads the view
   * sees the value under that shorter name.
   */
  public static void setBackgroundPlayerServiceActionRef(
      PlayerControllerView instance, PlaybackController backgroundPlayerServiceActionRef) {
    instance.backgroundPlayerServiceAction = backgroundPlayerServiceActionRef;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerControllerView instance, DialogLauncherImpl value) {
    // Resolved at compile time from the argument's declared type; each of the eleven parameter
    // types is distinct, so each type reaches exactly one field.
    setDialogAction(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, MainActionsImpl value) {
    setMainAction(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, MainOutputsImpl value) {
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, FollowAction value) {
    setFollowingsAction(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, CastPlayer value) {
    setGoogleCastAction(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, CastStatusPresenter value) {
    setGoogleCastStore(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, VideoQualityController value) {
    setSystemStore(instance, value);
  }

  public static void setDependency(PlayerControllerView instance, AccountStreams value) {
    setUserStore(instance, value);
  }

  /**
   * A PlaybackController argument ends up in backgroundPlayerServiceAction through
   * setBackgroundPlayerServiceActionRef.
   */
  public static void setDependency(PlayerControllerView instance, PlaybackController value) {
    setBackgroundPlayerServiceActionRef(instance, value);
  }
}
