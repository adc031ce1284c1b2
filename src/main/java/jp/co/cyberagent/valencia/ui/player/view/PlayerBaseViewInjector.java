/*
 * Fills five dependency fields of a PlayerNavigationView from stored providers. injectMembers
 * fetches one value from each Provider and hands it to a static setter that assigns the field
 * directly. The setters and the setDependency overloads keyed by parameter type can also be called
 * alone. A second, no-argument constructor leaves every provider null, and then only those static
 * methods are usable.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

/**
 * Its MembersInjector target is PlayerNavigationView, so injectMembers and every static method
 * take that type.
 */
public final class PlayerBaseViewInjector implements MembersInjector<PlayerNavigationView> {
  private Provider<PlaybackController> backgroundPlayerServiceActionProvider;

  private Provider<AppDeepLinkerImpl> deepLinkActionProvider;

  private Provider<FollowAction> followingsActionProvider;

  private Provider<MainActionsImpl> mainActionProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  /**
   * With this constructor all five providers stay null and nothing assigns them later, so
   * injectMembers throws NullPointerException at its first get() before writing any field.
   */
  public PlayerBaseViewInjector() {}

  public PlayerBaseViewInjector(
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<AppDeepLinkerImpl> deepLinkActionProvider,
      Provider<FollowAction> followingsActionProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider) {
    // Stores the providers without null checks; none of them is called here.
    this.backgroundPlayerServiceActionProvider = backgroundPlayerServiceActionProvider;
    this.deepLinkActionProvider = deepLinkActionProvider;
    this.followingsActionProvider = followingsActionProvider;
    this.mainActionProvider = mainActionProvider;
    this.playerActionProvider = playerActionProvider;
  }

  @Override
  public void injectMembers(PlayerNavigationView instance) {
    // The get() in this first call runs before any assignment, so a failure there leaves the view
    // untouched; a failure further down leaves the earlier fields already set.
    setBackgroundPlayerServiceAction(
        instance, backgroundPlayerServiceActionProvider.get());
    setDeepLinkAction(instance, deepLinkActionProvider.get());
    setFollowingsAction(instance, followingsActionProvider.get());
    setMainAction(instance, mainActionProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
  }

  /**
   * A direct field assignment with no checks: a null value clears the field and a second call
   * overwrites the first.
   */
  public static void setBackgroundPlayerServiceAction(
      PlayerNavigationView instance, PlaybackController backgroundPlayerServiceAction) {
    instance.backgroundPlayerServiceAction = backgroundPlayerServiceAction;
  }

  public static void setDeepLinkAction(
      PlayerNavigationView instance, AppDeepLinkerImpl deepLinkAction) {
    instance.deepLinkAction = deepLinkAction;
  }

  public static void setFollowingsAction(
      PlayerNavigationView instance, FollowAction followingsAction) {
    instance.followingsAction = followingsAction;
  }

  public static void setMainAction(PlayerNavigationView instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void setPlayerAction(
      PlayerNavigationView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerNavigationView instance, PlaybackController value) {
    // The argument's declared type chooses the overload at compile time, so a PlaybackController
    // value always lands in backgroundPlayerServiceAction.
    setBackgroundPlayerServiceAction(instance, value);
  }

  public static void setDependency(PlayerNavigationView instance, AppDeepLinkerImpl value) {
    setDeepLinkAction(instance, value);
  }

  public static void setDependency(PlayerNavigationView instance, FollowAction value) {
    setFollowingsAction(instance, value);
  }

  public static void setDependency(PlayerNavigationView instance, MainActionsImpl value) {
    setMainAction(instance, value);
  }

  public static void setDependency(PlayerNavigationView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }
}
