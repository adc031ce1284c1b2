/*
 * Fills nine dependency fields of a PlayerLandscapeCommentView. One Provider per field is kept
 * from construction. injectMembers calls get() on each once, in constructor order, and passes the
 * value to a static setter that writes the field directly. The setters and their setDependency
 * overloads, selected by the value's type, set single fields without an injector instance. No
 * state other than the providers is kept.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerLandscapeCommentViewInjector
    implements MembersInjector<PlayerLandscapeCommentView> {
  private Provider<AppDeepLinkerImpl> deepLinkActionProvider;

  private Provider<DialogLauncherImpl> dialogActionProvider;

  private Provider<CastStatusPresenter> googleCastStoreProvider;

  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<VideoQualityController> systemStoreProvider;

  /**
   * Supplies the SnsFollowActions written into snsAction; the SnsStatusSource provider below fills
   * snsStore.
   */
  private Provider<SnsFollowActions> snsActionProvider;

  private Provider<SnsStatusSource> snsStoreProvider;

  private Provider<AccountStreams> userStoreProvider;

  /**
   * Stores each argument in the field of the same name, with no null checks; a null provider fails
   * only when injectMembers calls its get().
   */
  public PlayerLandscapeCommentViewInjector(
      Provider<AppDeepLinkerImpl> deepLinkActionProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<SnsFollowActions> snsActionProvider,
      Provider<SnsStatusSource> snsStoreProvider,
      Provider<AccountStreams> userStoreProvider) {
    this.deepLinkActionProvider = deepLinkActionProvider;
    this.dialogActionProvider = dialogActionProvider;
    this.googleCastStoreProvider = googleCastStoreProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.systemStoreProvider = systemStoreProvider;
    this.snsActionProvider = snsActionProvider;
    this.snsStoreProvider = snsStoreProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(PlayerLandscapeCommentView instance) {
    // Each get() runs once per call, so whether these objects are shared with other views depends
    // on each Provider's binding. An exception partway through leaves the fields above already set
    // and the rest unchanged.
    setDeepLinkAction(instance, deepLinkActionProvider.get());
    setDialogAction(instance, dialogActionProvider.get());
    setGoogleCastStore(instance, googleCastStoreProvider.get());
    setMainStore(instance, mainStoreProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
    setSystemStore(instance, systemStoreProvider.get());
    setSnsAction(instance, snsActionProvider.get());
    setSnsStore(instance, snsStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
  }

  /**
   * Each setter is a single unchecked assignment: null clears the field and a repeated call
   * overwrites it. The view's fields must be visible to this package for these assignments to
   * compile.
   */
  public static void setDeepLinkAction(
      PlayerLandscapeCommentView instance, AppDeepLinkerImpl deepLinkAction) {
    instance.deepLinkAction = deepLinkAction;
  }

  public static void setDialogAction(
      PlayerLandscapeCommentView instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  public static void setGoogleCastStore(
      PlayerLandscapeCommentView instance, CastStatusPresenter googleCastStore) {
    instance.googleCastStore = googleCastStore;
  }

  public static void setMainStore(PlayerLandscapeCommentView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setPlayerAction(
      PlayerLandscapeCommentView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  /**
   * The VideoQualityController goes into the view's systemStore field.
   */
  public static void setSystemStore(
      PlayerLandscapeCommentView instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void setSnsAction(PlayerLandscapeCommentView instance, SnsFollowActions snsAction) {
    instance.snsAction = snsAction;
  }

  public static void setSnsStore(PlayerLandscapeCommentView instance, SnsStatusSource snsStore) {
    instance.snsStore = snsStore;
  }

  public static void setUserStore(PlayerLandscapeCommentView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerLandscapeCommentView instance, AppDeepLinkerImpl value) {
    // Overloads are resolved at compile time from the argument's declared type, not its runtime
    // class.
    setDeepLinkAction(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, DialogLauncherImpl value) {
    setDialogAction(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, CastStatusPresenter value) {
    setGoogleCastStore(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, MainOutputsImpl value) {
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, VideoQualityController value) {
    setSystemStore(instance, value);
  }

  /**
   * The nine parameter types all differ, so each type writes exactly one field; a SnsFollowActions
   * value lands in snsAction.
   */
  public static void setDependency(PlayerLandscapeCommentView instance, SnsFollowActions value) {
    setSnsAction(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, SnsStatusSource value) {
    setSnsStore(instance, value);
  }

  public static void setDependency(PlayerLandscapeCommentView instance, AccountStreams value) {
    setUserStore(instance, value);
  }
}
