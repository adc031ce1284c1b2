/*
 * Fills the three dependency fields of a PlayerTopicView: a deep-link handler, the program player
 * presenter and the player binding. injectMembers draws a value from each Provider and routes it
 * through a public static setter. The setters, and the setDependency overloads keyed on argument
 * type, can also assign a single field directly.
 */
package jp.co.cyberagent.valencia.ui.player.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class PlayerTopicViewMembersInjector implements MembersInjector<PlayerTopicView> {
    private Provider<AppDeepLinkerImpl> topicProvider;

    private Provider<ProgramPlayerPresenter> userProvider;

    private Provider<PlayerBinding> settingsProvider;

    public PlayerTopicViewMembersInjector(
            Provider<AppDeepLinkerImpl> topicProvider,
            Provider<ProgramPlayerPresenter> userProvider,
            Provider<PlayerBinding> settingsProvider) {
        // The providers are only stored here. Nothing is fetched until injectMembers runs, and
        // null arguments are not rejected.
        this.topicProvider = topicProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void injectMembers(PlayerTopicView instance) {
        // Called in this order, topic then user then settings. If a provider throws partway, the
        // fields before it are already set and the later ones are not.
        setTopic(instance, topicProvider.get());
        setUser(instance, userProvider.get());
        setSettings(instance, settingsProvider.get());
    }

    /**
     * The AppDeepLinkerImpl passed as topic lands in deepLinkAction. user lands in playerAction
     * and settings in playerStore.
     */
    public static void setTopic(PlayerTopicView instance, AppDeepLinkerImpl topic) {
        instance.deepLinkAction = topic;
    }

    public static void setUser(PlayerTopicView instance, ProgramPlayerPresenter user) {
        instance.playerAction = user;
    }

    public static void setSettings(PlayerTopicView instance, PlayerBinding settings) {
        instance.playerStore = settings;
    }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerTopicView instance, AppDeepLinkerImpl value) {
    setTopic(instance, value);
  }

  public static void setDependency(PlayerTopicView instance, ProgramPlayerPresenter value) {
    setUser(instance, value);
  }

  public static void setDependency(PlayerTopicView instance, PlayerBinding value) {
    setSettings(instance, value);
  }
}
