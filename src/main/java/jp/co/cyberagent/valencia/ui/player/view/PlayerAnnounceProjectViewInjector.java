/*
 * Fills the four dependency fields of a PlayerAnnounceProjectView after it has been created. Each
 * field has one stored Provider, and injectMembers calls get() on each once and passes the result
 * to a static setter that writes the field. The same setters can be reached one at a time through
 * setDependency overloads chosen by the value's type.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class PlayerAnnounceProjectViewInjector
    implements MembersInjector<PlayerAnnounceProjectView> {
  /**
   * Supplies the CheerErrorMapper that ends up in the view's cheerStore field.
   */
  private Provider<CheerErrorMapper> cheerStoreProvider;

  private Provider<DialogLauncherImpl> dialogActionProvider;

  private Provider<MainActionsImpl> mainActionProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerAnnounceProjectViewInjector(
      Provider<CheerErrorMapper> cheerStoreProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider) {
    // Stored as given, without null checks; the providers are not called until injectMembers runs.
    this.cheerStoreProvider = cheerStoreProvider;
    this.dialogActionProvider = dialogActionProvider;
    this.mainActionProvider = mainActionProvider;
    this.playerActionProvider = playerActionProvider;
  }

  @Override
  public void injectMembers(PlayerAnnounceProjectView instance) {
    // Fields are written in this order, and an exception from a later get() leaves the earlier
    // ones already assigned.
    setCheerStore(instance, cheerStoreProvider.get());
    setDialogAction(instance, dialogActionProvider.get());
    setMainAction(instance, mainActionProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
  }

  /**
   * A plain assignment with no checks: it overwrites any previous value and accepts null.
   */
  public static void setCheerStore(PlayerAnnounceProjectView instance, CheerErrorMapper cheerStore) {
    instance.cheerStore = cheerStore;
  }

  public static void setDialogAction(
      PlayerAnnounceProjectView instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  public static void setMainAction(PlayerAnnounceProjectView instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void setPlayerAction(
      PlayerAnnounceProjectView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerAnnounceProjectView instance, CheerErrorMapper value) {
    setCheerStore(instance, value);
  }

  /**
   * Overload resolution happens at compile time, so the argument's declared type, not its runtime
   * class, selects the field.
   */
  public static void setDependency(PlayerAnnounceProjectView instance, DialogLauncherImpl value) {
    setDialogAction(instance, value);
  }

  public static void setDependency(PlayerAnnounceProjectView instance, MainActionsImpl value) {
    setMainAction(instance, value);
  }

  public static void setDependency(PlayerAnnounceProjectView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }
}
