/*
 * Fills nine dependency fields of a PlayerStoreView. The constructor stores one Provider per
 * field. Each injectMembers call fetches a value from every provider in turn and hands it to a
 * static setter that assigns the field directly. The setters and their setDependency overloads,
 * keyed by the value's type, set single fields without an injector.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerSubViewInjector implements MembersInjector<PlayerStoreView> {
  /**
   * These provider fields are package-private and not final, so other classes in this package can
   * read or replace a provider after construction; injectMembers uses whatever provider is present
   * when it is called.
   */
  Provider<AppDeepLinkerImpl> deepLinkActionProvider;

  Provider<CastStatusPresenter> googleCastStoreProvider;

  Provider<VideoQualityController> systemStoreProvider;

  Provider<SnsFollowActions> snsActionProvider;

  Provider<SnsStatusSource> snsStoreProvider;

  Provider<AccountStreams> userStoreProvider;

  /**
   * Supplies the DialogLauncherImpl written into dialogAction; it is injected seventh, after the
   * user store.
   */
  Provider<DialogLauncherImpl> dialogActionProvider;

  Provider<MainOutputsImpl> mainStoreProvider;

  Provider<PlayerBinding> playerStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerSubViewInjector(
      Provider<AppDeepLinkerImpl> deepLinkActionProvider,
      Provider<CastStatusPresenter> googleCastStoreProvider,
      Provider<VideoQualityController> systemStoreProvider,
      Provider<SnsFollowActions> snsActionProvider,
      Provider<SnsStatusSource> snsStoreProvider,
      Provider<AccountStreams> userStoreProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<PlayerBinding> playerStoreProvider) {
    // Stored without null checks; a null provider, or one later set to null through the
    // package-visible field, fails when injectMembers calls its get().
    this.deepLinkActionProvider = deepLinkActionProvider;
    this.googleCastStoreProvider = googleCastStoreProvider;
    this.systemStoreProvider = systemStoreProvider;
    this.snsActionProvider = snsActionProvider;
    this.snsStoreProvider = snsStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.dialogActionProvider = dialogActionProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerStoreProvider = playerStoreProvider;
  }

  @Override
  public void injectMembers(PlayerStoreView instance) {
    // There is one get() per provider per call; an exception partway through leaves the earlier
    // fields assigned and the later ones unchanged. Whether objects are shared with other views
    // depends on each Provider's binding.
    setDeepLinkAction(instance, deepLinkActionProvider.get());
    setGoogleCastStore(instance, googleCastStoreProvider.get());
    setSystemStore(instance, systemStoreProvider.get());
    setSnsAction(instance, snsActionProvider.get());
    setSnsStore(instance, snsStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
    setDialogAction(instance, dialogActionProvider.get());
    setMainStore(instance, mainStoreProvider.get());
    // The PlayerBinding is written last; this injector sets no ProgramPlayerPresenter on the view.
    setPlayerStore(instance, playerStoreProvider.get());
  }

  /**
   * A single unchecked assignment: null clears the field and a repeat call overwrites it. The
   * view's field must be visible to this package for the write to compile.
   */
  public static void setDeepLinkAction(PlayerStoreView instance, AppDeepLinkerImpl deepLinkAction) {
    instance.deepLinkAction = deepLinkAction;
  }

  public static void setGoogleCastStore(PlayerStoreView instance, CastStatusPresenter googleCastStore) {
    instance.googleCastStore = googleCastStore;
  }

  /**
   * The VideoQualityController goes into the view's systemStore field.
   */
  public static void setSystemStore(PlayerStoreView instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }

  public static void setSnsAction(PlayerStoreView instance, SnsFollowActions snsAction) {
    instance.snsAction = snsAction;
  }

  public static void setSnsStore(PlayerStoreView instance, SnsStatusSource snsStore) {
    instance.snsStore = snsStore;
  }

  public static void setUserStore(PlayerStoreView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  public static void setDialogAction(PlayerStoreView instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  public static void setMainStore(PlayerStoreView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setPlayerStore(PlayerStoreView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerStoreView instance, AppDeepLinkerImpl value) {
    // Resolved at compile time from the argument's declared type; the nine types differ, so each
    // reaches exactly one field.
    setDeepLinkAction(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, CastStatusPresenter value) {
    setGoogleCastStore(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, VideoQualityController value) {
    setSystemStore(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, SnsFollowActions value) {
    setSnsAction(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, SnsStatusSource value) {
    setSnsStore(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, AccountStreams value) {
    setUserStore(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, DialogLauncherImpl value) {
    setDialogAction(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, MainOutputsImpl value) {
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerStoreView instance, PlayerBinding value) {
    // A PlayerBinding argument ends up in playerStore.
    setPlayerStore(instance, value);
  }
}
