/*
 * Fills seven dependency fields of a PlayerOverlayInputView. Each field has a Provider stored at
 * construction. injectMembers asks each one for a value once per call and passes it to a static
 * setter that writes the field directly. The setters and the setDependency overloads chosen by
 * parameter type can also set a single field on their own. Nothing but the providers is kept
 * between calls.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerOverlayInputViewInjector
    implements MembersInjector<PlayerOverlayInputView> {
  /**
   * Supplies the ReviewDialogHandler that ends up in the view's dialogStore field.
   */
  private Provider<ReviewDialogHandler> dialogStoreProvider;

  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<PlayerBinding> playerStoreProvider;

  private Provider<SnsFollowActions> snsActionProvider;

  private Provider<SnsStatusSource> snsStoreProvider;

  private Provider<AccountStreams> userStoreProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerOverlayInputViewInjector(
      Provider<ReviewDialogHandler> dialogStoreProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<PlayerBinding> playerStoreProvider,
      Provider<SnsFollowActions> snsActionProvider,
      Provider<SnsStatusSource> snsStoreProvider,
      Provider<AccountStreams> userStoreProvider) {
    // Stored without null checks; a null provider fails only when injectMembers calls get() on it.
    this.dialogStoreProvider = dialogStoreProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.playerStoreProvider = playerStoreProvider;
    this.snsActionProvider = snsActionProvider;
    this.snsStoreProvider = snsStoreProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(PlayerOverlayInputView instance) {
    // Fields are written in constructor order. An exception from any get() leaves the fields above
    // it assigned and the rest as they were. Whether objects are shared with other views depends
    // on each Provider's binding.
    setDialogStore(instance, dialogStoreProvider.get());
    setMainStore(instance, mainStoreProvider.get());
    setPlayerAction(instance, playerActionProvider.get());
    setPlayerStore(instance, playerStoreProvider.get());
    setSnsAction(instance, snsActionProvider.get());
    setSnsStore(instance, snsStoreProvider.get());
    setUserStore(instance, userStoreProvider.get());
  }

  /**
   * A single unchecked assignment: null clears the field and a second call overwrites it. The
   * field must not be private, because this class writes it directly.
   */
  public static void setDialogStore(PlayerOverlayInputView instance, ReviewDialogHandler dialogStore) {
    instance.dialogStore = dialogStore;
  }

  public static void setMainStore(PlayerOverlayInputView instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void setPlayerAction(PlayerOverlayInputView instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void setPlayerStore(PlayerOverlayInputView instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  /**
   * SnsFollowActions goes into snsAction, while the SnsStatusSource setter below fills snsStore.
   */
  public static void setSnsAction(PlayerOverlayInputView instance, SnsFollowActions snsAction) {
    instance.snsAction = snsAction;
  }

  public static void setSnsStore(PlayerOverlayInputView instance, SnsStatusSource snsStore) {
    instance.snsStore = snsStore;
  }

  public static void setUserStore(PlayerOverlayInputView instance, AccountStreams userStore) {
    instance.userStore = userStore;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerOverlayInputView instance, ReviewDialogHandler value) {
    // Overloads are resolved at compile time from the argument's declared type; the seven types
    // differ, so each reaches exactly one field.
    setDialogStore(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, MainOutputsImpl value) {
    setMainStore(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, ProgramPlayerPresenter value) {
    setPlayerAction(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, PlayerBinding value) {
    setPlayerStore(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, SnsFollowActions value) {
    setSnsAction(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, SnsStatusSource value) {
    setSnsStore(instance, value);
  }

  public static void setDependency(PlayerOverlayInputView instance, AccountStreams value) {
    setUserStore(instance, value);
  }
}
