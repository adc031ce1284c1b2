/*
 * Dagger members injector that fills five fields of a SettingsFragment, namely dialogAction,
 * dialogStore, systemAction, systemStore and userStore, from one provider each. injectMembers
 * pulls a value from every provider and passes it to a matching public static setter, and those
 * setters write the field directly, so any one of them can set a single field without the other
 * four providers.
 */
package jp.co.cyberagent.valencia.ui.settings;

import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsFragmentMembersInjector
        implements MembersInjector<SettingsFragment> {
    private Provider<DialogLauncherImpl> dialogActionProvider;

    private Provider<ReviewDialogHandler> dialogStoreProvider;

    private Provider<SettingsManager> systemActionProvider;

    private Provider<VideoQualityController> systemStoreProvider;

    private Provider<AccountStreams> userStoreProvider;

    /** Stores each argument in the field of the same name. */
    public SettingsFragmentMembersInjector(
            Provider<DialogLauncherImpl> dialogActionProvider,
            Provider<ReviewDialogHandler> dialogStoreProvider,
            Provider<SettingsManager> systemActionProvider,
            Provider<VideoQualityController> systemStoreProvider,
            Provider<AccountStreams> userStoreProvider) {
        this.dialogActionProvider = dialogActionProvider;
        this.dialogStoreProvider = dialogStoreProvider;
        this.systemActionProvider = systemActionProvider;
        this.systemStoreProvider = systemStoreProvider;
        this.userStoreProvider = userStoreProvider;
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        // Fields are filled in declaration order with one provider call apiece, so injecting the
        // same fragment again re-queries all five providers and overwrites the previous values.
        injectDialogAction(instance, dialogActionProvider.get());
        injectDialogStore(instance, dialogStoreProvider.get());
        injectSystemAction(instance, systemActionProvider.get());
        injectSystemStore(instance, systemStoreProvider.get());
        injectUserStore(instance, userStoreProvider.get());
    }

    /**
     * Writes the field directly with no null check, so a null argument leaves dialogAction null.
     */
    public static void injectDialogAction(SettingsFragment instance, DialogLauncherImpl dialogAction) {
        instance.dialogAction = dialogAction;
    }

    public static void injectDialogStore(SettingsFragment instance, ReviewDialogHandler dialogStore) {
        instance.dialogStore = dialogStore;
    }

    public static void injectSystemAction(SettingsFragment instance, SettingsManager systemAction) {
        instance.systemAction = systemAction;
    }

    /**
     * systemStore here is a VideoQualityController, the same type the settings activities receive
     * under that field name.
     */
    public static void injectSystemStore(SettingsFragment instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }

    /**
     * Assigns the AccountStreams instance, the same type the GCM token service receives as
     * userStore.
     */
    public static void injectUserStore(SettingsFragment instance, AccountStreams userStore) {
        instance.userStore = userStore;
    }
}
