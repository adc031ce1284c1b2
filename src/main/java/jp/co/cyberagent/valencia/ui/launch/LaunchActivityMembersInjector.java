/*
 * Completes a LaunchActivity after it is created by assigning seven dependencies. The fragment
 * DispatchingAndroidInjector goes through the shared ActivityMembersInjector helper, and six store
 * or action objects go through this class's own static setters. injectMembers calls each provider
 * once per injection, in the order shown, and writes the result straight into an activity field.
 * Which activity field each provider fills is set by the setter bodies: for example, navigator
 * fills systemStore and router fills systemAction.
 */
package jp.co.cyberagent.valencia.ui.launch;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore;

public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
    /**
     * Provides the fragment injector that the activity receives through ActivityMembersInjector
     * rather than a local setter.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector;
    private Provider<SettingsManager> router;
    private Provider<VideoQualityController> navigator;
    private Provider<LaunchStore> launchPresenter;
    private Provider<CategoryLoader> appSettings;
    private Provider<AccountStreams> tracker;
    private Provider<AccountPresenter> launchEvents;

    /** Stores each argument in the field of the same name. */
    public LaunchActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
            Provider<SettingsManager> router,
            Provider<VideoQualityController> navigator,
            Provider<LaunchStore> launchPresenter,
            Provider<CategoryLoader> appSettings,
            Provider<AccountStreams> tracker,
            Provider<AccountPresenter> launchEvents) {
        this.dispatchingInjector = dispatchingInjector;
        this.router = router;
        this.navigator = navigator;
        this.launchPresenter = launchPresenter;
        this.appSettings = appSettings;
        this.tracker = tracker;
        this.launchEvents = launchEvents;
    }


    /**
     * The Android injector is assigned first, before any activity-specific field. A provider that
     * throws midway leaves the earlier fields set and the later ones unassigned.
     */
    @Override
    public void injectMembers(LaunchActivity instance) {
        ActivityMembersInjector.injectAndroidInjector(instance, dispatchingInjector.get());
        // The setter order here differs from the field declaration order. Since each setter writes
        // a separate field, the order only affects when each provider is called.
        injectNavigator(instance, navigator.get());
        injectAppSettings(instance, appSettings.get());
        injectLaunchPresenter(instance, launchPresenter.get());
        injectRouter(instance, router.get());
        injectLaunchEvents(instance, launchEvents.get());
        injectTracker(instance, tracker.get());
    }

    /**
     * The VideoQualityController from the navigator provider becomes systemStore.
     */
    public static void injectNavigator(LaunchActivity instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }

    /**
     * The CategoryLoader from the appSettings provider becomes categoriesAction.
     */
    public static void injectAppSettings(LaunchActivity instance, CategoryLoader categoriesAction) {
        instance.categoriesAction = categoriesAction;
    }

    /**
     * The LaunchStore from the launchPresenter provider becomes launchStore.
     */
    public static void injectLaunchPresenter(LaunchActivity instance, LaunchStore launchStore) {
        instance.launchStore = launchStore;
    }

    /**
     * The SettingsManager from the router provider becomes systemAction, pairing with systemStore
     * above.
     */
    public static void injectRouter(LaunchActivity instance, SettingsManager systemAction) {
        instance.systemAction = systemAction;
    }

    /**
     * The AccountPresenter from the launchEvents provider becomes userAction.
     */
    public static void injectLaunchEvents(LaunchActivity instance, AccountPresenter userAction) {
        instance.userAction = userAction;
    }

    /**
     * The AccountStreams from the tracker provider becomes userStore, pairing with userAction.
     */
    public static void injectTracker(LaunchActivity instance, AccountStreams userStore) {
        instance.userStore = userStore;
    }
}
