/*
 * Fills the five dependency fields of a PlayerSeekBarView, covering cast player, cast status, main
 * outputs, player presenter and player binding. injectMembers takes one value from each Provider
 * in a fixed order and hands each value to a static setter that assigns a single field. The
 * setters and their type-picked setDependency overloads are public and static, so a caller can set
 * any one field directly without the providers. Nothing here reads the fields back, and no setter
 * depends on another having run first.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class PlayerSeekBarViewMembersInjector implements MembersInjector<PlayerSeekBarView> {
    /**
     * These five provider fields are not final, but nothing in this class reassigns them after
     * construction.
     */
    private Provider<CastPlayer> castSessionProvider;

    private Provider<CastStatusPresenter> castDeviceProvider;

    private Provider<MainOutputsImpl> mainSessionProvider;

    private Provider<ProgramPlayerPresenter> userProvider;

    private Provider<PlayerBinding> settingsProvider;

    /** Stores each argument in the field of the same name. */
    public PlayerSeekBarViewMembersInjector(
            Provider<CastPlayer> castSessionProvider,
            Provider<CastStatusPresenter> castDeviceProvider,
            Provider<MainOutputsImpl> mainSessionProvider,
            Provider<ProgramPlayerPresenter> userProvider,
            Provider<PlayerBinding> settingsProvider) {
        this.castSessionProvider = castSessionProvider;
        this.castDeviceProvider = castDeviceProvider;
        this.mainSessionProvider = mainSessionProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void injectMembers(PlayerSeekBarView instance) {
        // The providers are asked in this order, from castSession to settings. If one get()
        // throws, the fields set before it stay assigned and the ones after it stay untouched,
        // leaving the view partly filled.
        setCastSession(instance, castSessionProvider.get());
        setCastDevice(instance, castDeviceProvider.get());
        setMainSession(instance, mainSessionProvider.get());
        setUser(instance, userProvider.get());
        setSettings(instance, settingsProvider.get());
    }

    /**
     * The setter and field names differ. castSession fills googleCastAction, castDevice fills
     * googleCastStore, mainSession fills mainStore, user fills playerAction and settings fills
     * playerStore.
     */
    public static void setCastSession(PlayerSeekBarView instance, CastPlayer castSession) {
        instance.googleCastAction = castSession;
    }

    public static void setCastDevice(PlayerSeekBarView instance, CastStatusPresenter castDevice) {
        instance.googleCastStore = castDevice;
    }

    /**
     * A MainOutputsImpl is stored under the view field mainStore. Like the other setters, this one
     * accepts null and overwrites any earlier value.
     */
    public static void setMainSession(PlayerSeekBarView instance, MainOutputsImpl mainSession) {
        instance.mainStore = mainSession;
    }

    public static void setUser(PlayerSeekBarView instance, ProgramPlayerPresenter user) {
        instance.playerAction = user;
    }

    public static void setSettings(PlayerSeekBarView instance, PlayerBinding settings) {
        instance.playerStore = settings;
    }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerSeekBarView instance, CastPlayer value) {
    setCastSession(instance, value);
  }

  public static void setDependency(PlayerSeekBarView instance, CastStatusPresenter value) {
    setCastDevice(instance, value);
  }

  public static void setDependency(PlayerSeekBarView instance, MainOutputsImpl value) {
    setMainSession(instance, value);
  }

  public static void setDependency(PlayerSeekBarView instance, ProgramPlayerPresenter value) {
    setUser(instance, value);
  }

  public static void setDependency(PlayerSeekBarView instance, PlayerBinding value) {
    setSettings(instance, value);
  }
}
