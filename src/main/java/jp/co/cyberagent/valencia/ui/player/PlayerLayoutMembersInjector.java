/*
 * Writes sixteen dependencies into a PlayerLayout's fields. Each dependency comes from its own
 * final Dagger provider, stored by the constructor or by create. injectMembers calls get() once on
 * every provider and passes the result to a matching static setter that assigns one field. The
 * static setters, and the setDependency overloads that forward to them, also take a ready value
 * with no provider. Either path can write the same field, and the last write wins.
 */
package jp.co.cyberagent.valencia.ui.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

/**
 * Keeps no state except the providers, so one injector can fill any number of PlayerLayout
 * instances; each injectMembers call asks every provider again rather than reusing earlier values.
 */
public final class PlayerLayoutMembersInjector implements MembersInjector<PlayerLayout> {
  /**
   * Providers mostly come in action and store pairs per area: deep link, dialog, Google Cast,
   * main, player, system and background player service. footPrintsAction and userStore stand
   * alone. The order here matches the constructor, create and injectMembers.
   */
  private final Provider<AppDeepLinkerImpl> deepLinkActionProvider;

  private final Provider<DeepLinkStreams> deepLinkStoreProvider;

  private final Provider<DialogLauncherImpl> dialogActionProvider;

  private final Provider<ReviewDialogHandler> dialogStoreProvider;

  private final Provider<FootPrintRecorder> footPrintsActionProvider;

  private final Provider<CastPlayer> googleCastActionProvider;

  private final Provider<CastStatusPresenter> googleCastStoreProvider;

  private final Provider<MainActionsImpl> mainActionProvider;

  private final Provider<MainOutputsImpl> mainStoreProvider;

  private final Provider<ProgramPlayerPresenter> playerActionProvider;

  private final Provider<PlayerBinding> playerStoreProvider;

  private final Provider<SettingsManager> systemActionProvider;

  private final Provider<VideoQualityController> systemStoreProvider;

  private final Provider<AccountStreams> userStoreProvider;

  private final Provider<PlaybackController> backgroundPlayerServiceActionProvider;

  private final Provider<PlaybackStreams> backgroundPlayerServiceStoreProvider;

  /**
   * Every parameter is a Provider of a different type, and Java generics do not convert
   * Provider<A> to Provider<B>. Passing two arguments in swapped positions therefore fails to
   * compile rather than wiring the wrong field at runtime. The same holds for create.
   */
  public PlayerLayoutMembersInjector(
      Provider<AppDeepLinkerImpl> deepLinkActionProvider,
      Provider<DeepLinkStreams> deepLinkStoreProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<ReviewDialogHandler> dialogStoreProvider,
      Provider<FootPrintRecorder> footPrintsActionProvider,
      Provider<CastPlayer> googleCastActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<SettingsManager> systemActionProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<AccountStreams> userStoreProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<PlaybackStreams> backgroundPlayerServiceStoreProvider) {
    this.deepLinkActionProvider = deepLinkActionProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
    this.dialogActionProvider = dialogActionProvider;
    this.dialogStoreProvider = dialogStoreProvider;
    this.footPrintsActionProvider = footPrintsActionProvider;
    this.googleCastActionProvider = googleCastActionProvider;
    this.googleCastStoreProvider = googleCastStoreProvider;
    this.mainActionProvider = mainActionProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
    this.systemActionProvider = systemActionProvider;
    this.systemStoreProvider = systemStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.backgroundPlayerServiceActionProvider = backgroundPlayerServiceActionProvider;
    this.backgroundPlayerServiceStoreProvider = backgroundPlayerServiceStoreProvider;
  }

  /**
   * Factory form of the constructor that returns the MembersInjector interface, so callers need
   * only injectMembers and not this class.
   */
  public static MembersInjector<PlayerLayout> create(
      Provider<AppDeepLinkerImpl> deepLinkActionProvider,
      Provider<DeepLinkStreams> deepLinkStoreProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<ReviewDialogHandler> dialogStoreProvider,
      Provider<FootPrintRecorder> footPrintsActionProvider,
      Provider<CastPlayer> googleCastActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<SettingsManager> systemActionProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<AccountStreams> userStoreProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<PlaybackStreams> backgroundPlayerServiceStoreProvider) {
    return new PlayerLayoutMembersInjector(
        deepLinkActionProvider,
        deepLinkStoreProvider,
        dialogActionProvider,
        dialogStoreProvider,
        footPrintsActionProvider,
        googleCastActionProvider,
        googleCastStoreProvider,
        mainActionProvider,
        mainStoreProvider,
        playerActionProvider,
        playerStoreProvider,
        systemActionProvider,
        systemStoreProvider,
        userStoreProvider,
        backgroundPlayerServiceActionProvider,
        backgroundPlayerServiceStoreProvider);
  }

  /**
   * Runs sixteen steps in declaration order, each calling get() on one provider exactly once and
   * storing the result. Nothing is rolled back: if the eighth provider, mainActionProvider,
   * throws, the seven fields before it are already set and the rest keep whatever they held.
   */
  @Override
  public void injectMembers(PlayerLayout instance) {
    injectDeepLinkAction(instance, deepLinkActionProvider.get());
    injectDeepLinkStore(instance, deepLinkStoreProvider.get());
    injectDialogAction(instance, dialogActionProvider.get());
    injectDialogStore(instance, dialogStoreProvider.get());
    injectFootPrintsAction(instance, footPrintsActionProvider.get());
    injectGoogleCastAction(instance, googleCastActionProvider.get());
    injectGoogleCastStore(instance, googleCastStoreProvider.get());
    injectMainAction(instance, mainActionProvider.get());
    injectMainStore(instance, mainStoreProvider.get());
    injectPlayerAction(instance, playerActionProvider.get());
    injectPlayerStore(instance, playerStoreProvider.get());
    injectSystemAction(instance, systemActionProvider.get());
    // systemStore and userStore take VideoQualityController and AccountStreams, the same types the
    // one-time password activities receive under those field names.
    injectSystemStore(instance, systemStoreProvider.get());
    injectUserStore(instance, userStoreProvider.get());
    injectBackgroundPlayerServiceAction(instance, backgroundPlayerServiceActionProvider.get());
    injectBackgroundPlayerServiceStore(instance, backgroundPlayerServiceStoreProvider.get());
  }

  /**
   * Each setter is a single field assignment with no check: a null argument stores null, and a
   * second call replaces the first value. They are static so the write can happen without a
   * MembersInjector, as the setDependency overloads below do.
   */
  public static void injectDeepLinkAction(PlayerLayout instance, AppDeepLinkerImpl deepLinkAction) {
    instance.deepLinkAction = deepLinkAction;
  }

  public static void injectDeepLinkStore(PlayerLayout instance, DeepLinkStreams deepLinkStore) {
    instance.deepLinkStore = deepLinkStore;
  }

  public static void injectDialogAction(PlayerLayout instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  public static void injectDialogStore(PlayerLayout instance, ReviewDialogHandler dialogStore) {
    instance.dialogStore = dialogStore;
  }

  public static void injectFootPrintsAction(
      PlayerLayout instance, FootPrintRecorder footPrintsAction) {
    instance.footPrintsAction = footPrintsAction;
  }

  public static void injectGoogleCastAction(
      PlayerLayout instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void injectGoogleCastStore(
      PlayerLayout instance, CastStatusPresenter googleCastStore) {
    instance.googleCastStore = googleCastStore;
  }

  public static void injectMainAction(PlayerLayout instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void injectMainStore(PlayerLayout instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void injectPlayerAction(
      PlayerLayout instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void injectPlayerStore(PlayerLayout instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  public static void injectSystemAction(PlayerLayout instance, SettingsManager systemAction) {
    instance.systemAction = systemAction;
  }

  /**
   * Writes the same field that the VideoQualityController overload of setDependency reaches, so a
   * call through either path overwrites the other.
   */
  public static void injectSystemStore(PlayerLayout instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void injectUserStore(PlayerLayout instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  public static void injectBackgroundPlayerServiceAction(
      PlayerLayout instance, PlaybackController backgroundPlayerServiceAction) {
    instance.backgroundPlayerServiceAction = backgroundPlayerServiceAction;
  }

  public static void injectBackgroundPlayerServiceStore(
      PlayerLayout instance, PlaybackStreams backgroundPlayerServiceStore) {
    instance.backgroundPlayerServiceStore = backgroundPlayerServiceStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerLayout instance, AppDeepLinkerImpl value) {
    // The overload is chosen at compile time from the value's declared type, not its runtime
    // class. Take castPlayer declared as CastPlayer: setDependency(layout, castPlayer) picks the
    // CastPlayer overload, which calls injectGoogleCastAction and sets layout.googleCastAction. A
    // declared type that fits none of the sixteen parameter types does not compile. One that fits
    // two without either being more specific is rejected as ambiguous.
    injectDeepLinkAction(instance, value);
  }

  public static void setDependency(PlayerLayout instance, DeepLinkStreams value) {
    injectDeepLinkStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, DialogLauncherImpl value) {
    injectDialogAction(instance, value);
  }

  public static void setDependency(PlayerLayout instance, ReviewDialogHandler value) {
    injectDialogStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, FootPrintRecorder value) {
    injectFootPrintsAction(instance, value);
  }

  /**
   * Like every overload here, the value passes unchanged to the named setter with no check, so
   * setDependency and the inject method have identical effects.
   */
  public static void setDependency(PlayerLayout instance, CastPlayer value) {
    injectGoogleCastAction(instance, value);
  }

  public static void setDependency(PlayerLayout instance, CastStatusPresenter value) {
    injectGoogleCastStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, MainActionsImpl value) {
    injectMainAction(instance, value);
  }

  public static void setDependency(PlayerLayout instance, MainOutputsImpl value) {
    injectMainStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, ProgramPlayerPresenter value) {
    injectPlayerAction(instance, value);
  }

  public static void setDependency(PlayerLayout instance, PlayerBinding value) {
    injectPlayerStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, SettingsManager value) {
    injectSystemAction(instance, value);
  }

  /**
   * This overload writes systemStore, while the SettingsManager one above writes systemAction; the
   * two system fields are set independently.
   */
  public static void setDependency(PlayerLayout instance, VideoQualityController value) {
    injectSystemStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, AccountStreams value) {
    injectUserStore(instance, value);
  }

  public static void setDependency(PlayerLayout instance, PlaybackController value) {
    injectBackgroundPlayerServiceAction(instance, value);
  }

  /**
   * Last of sixteen overloads, one for each field injectMembers sets, so any single dependency can
   * be replaced on its own without touching the other fifteen.
   */
  public static void setDependency(PlayerLayout instance, PlaybackStreams value) {
    injectBackgroundPlayerServiceStore(instance, value);
  }
}
