/*
 * Fills the three dependency fields of a PlayerQuestionnaireView. injectMembers pulls one value
 * from each stored Provider and passes it to a static setter, which assigns it straight into the
 * view's field. The static setters, and the setDependency overloads that forward to them, can also
 * be called alone with a value obtained elsewhere, without touching the providers.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class PlayerQuestionnaireViewMembersInjector implements MembersInjector<PlayerQuestionnaireView> {
    private Provider<FollowAction> trackerProvider;

    private Provider<ProgramPlayerPresenter> userProvider;

    private Provider<PlayerBinding> settingsProvider;

    public PlayerQuestionnaireViewMembersInjector(
            Provider<FollowAction> trackerProvider,
            Provider<ProgramPlayerPresenter> userProvider,
            Provider<PlayerBinding> settingsProvider) {
        // The constructor does not check its arguments for null, so a null provider only shows up
        // as a NullPointerException when injectMembers calls get() on it.
        this.trackerProvider = trackerProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void injectMembers(PlayerQuestionnaireView instance) {
        // Every call to injectMembers asks each provider again and overwrites the fields. Whether
        // the view gets a shared or a fresh object depends on the Provider passed in.
        setTracker(instance, trackerProvider.get());
        setUser(instance, userProvider.get());
        setSettings(instance, settingsProvider.get());
    }

    /**
     * The setter names do not match the view's fields: tracker goes into followingsAction, user
     * into playerAction and settings into playerStore. The value is stored with no null check.
     */
    public static void setTracker(PlayerQuestionnaireView instance, FollowAction tracker) {
        instance.followingsAction = tracker;
    }

    public static void setUser(PlayerQuestionnaireView instance, ProgramPlayerPresenter user) {
        instance.playerAction = user;
    }

    public static void setSettings(PlayerQuestionnaireView instance, PlayerBinding settings) {
        instance.playerStore = settings;
    }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerQuestionnaireView instance, FollowAction value) {
    setTracker(instance, value);
  }

  public static void setDependency(PlayerQuestionnaireView instance, ProgramPlayerPresenter value) {
    setUser(instance, value);
  }

  public static void setDependency(PlayerQuestionnaireView instance, PlayerBinding value) {
    setSettings(instance, value);
  }
}
