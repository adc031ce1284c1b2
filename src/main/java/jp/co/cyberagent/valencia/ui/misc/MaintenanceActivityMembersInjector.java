/*
 * Injects a MaintenanceActivity with an injector for child Fragments, a SettingsManager, a
 * VideoQualityController and an AccountPresenter, each taken from a provider held since
 * construction. injectMembers passes the child injector to the shared
 * ActivityMembersInjector.injectAndroidInjector helper. Static setters in this class then assign
 * systemAction, systemStore and userAction in that order.
 */
package jp.co.cyberagent.valencia.ui.misc;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class MaintenanceActivityMembersInjector implements MembersInjector<MaintenanceActivity> {
    /**
     * Mapping of providers to activity fields: updateCheckerProvider to systemAction,
     * updateStatusProvider to systemStore, and maintenanceNavigatorProvider to userAction.
     * childInjectorProvider is consumed only by the shared helper.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider;
    private Provider<SettingsManager> updateCheckerProvider;
    private Provider<VideoQualityController> updateStatusProvider;
    private Provider<AccountPresenter> maintenanceNavigatorProvider;

    /** Stores each argument in the field of the same name. */
    public MaintenanceActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider,
            Provider<SettingsManager> updateCheckerProvider,
            Provider<VideoQualityController> updateStatusProvider,
            Provider<AccountPresenter> maintenanceNavigatorProvider) {
        this.childInjectorProvider = childInjectorProvider;
        this.updateCheckerProvider = updateCheckerProvider;
        this.updateStatusProvider = updateStatusProvider;
        this.maintenanceNavigatorProvider = maintenanceNavigatorProvider;
    }


    @Override
    public void injectMembers(MaintenanceActivity instance) {
        // Every provider is asked for a value on each injection. If one throws, the assignments
        // after it do not happen, so userAction is the field most likely to be left unset.
        ActivityMembersInjector.injectAndroidInjector(instance, childInjectorProvider.get());
        setUpdateChecker(instance, updateCheckerProvider.get());
        setUpdateStatus(instance, updateStatusProvider.get());
        setMaintenanceNavigator(instance, maintenanceNavigatorProvider.get());
    }

    /**
     * Assigns the field directly and replaces any value set before.
     */
    public static void setUpdateChecker(MaintenanceActivity instance, SettingsManager updateChecker) {
        instance.systemAction = updateChecker;
    }

    public static void setUpdateStatus(MaintenanceActivity instance, VideoQualityController updateStatus) {
        instance.systemStore = updateStatus;
    }

    /**
     * Stores the AccountPresenter in userAction; this is the only one of the three setters that
     * ForcedUpdateActivity's injector has no counterpart for.
     */
    public static void setMaintenanceNavigator(MaintenanceActivity instance, AccountPresenter maintenanceNavigator) {
        instance.userAction = maintenanceNavigator;
    }
}
