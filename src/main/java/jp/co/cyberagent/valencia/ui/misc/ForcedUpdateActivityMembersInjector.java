/*
 * Injects a ForcedUpdateActivity with an injector for child Fragments, a SettingsManager and a
 * VideoQualityController, each taken from a provider passed at construction. injectMembers first
 * hands the child injector to the shared ActivityMembersInjector.injectAndroidInjector helper. It
 * then writes the other two values into systemAction and systemStore through this class's static
 * setters.
 */
package jp.co.cyberagent.valencia.ui.misc;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class ForcedUpdateActivityMembersInjector implements MembersInjector<ForcedUpdateActivity> {
    /**
     * updateCheckerProvider feeds systemAction and updateStatusProvider feeds systemStore.
     * childInjectorProvider is used only through the shared helper.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider;
    private Provider<SettingsManager> updateCheckerProvider;
    private Provider<VideoQualityController> updateStatusProvider;

    public ForcedUpdateActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider,
            Provider<SettingsManager> updateCheckerProvider,
            Provider<VideoQualityController> updateStatusProvider) {
        this.childInjectorProvider = childInjectorProvider;
        this.updateCheckerProvider = updateCheckerProvider;
        this.updateStatusProvider = updateStatusProvider;
    }

    /**
     * Returns the injector as the MembersInjector interface and does the same as the constructor.
     */
    public static MembersInjector<ForcedUpdateActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider,
            Provider<SettingsManager> updateCheckerProvider,
            Provider<VideoQualityController> updateStatusProvider) {
        return new ForcedUpdateActivityMembersInjector(
                childInjectorProvider, updateCheckerProvider, updateStatusProvider);
    }


    @Override
    public void injectMembers(ForcedUpdateActivity instance) {
        // The child injector goes through the shared helper rather than a setter in this class, so
        // it is stored however ActivityMembersInjector stores it for other activities. It is set
        // before the two activity-specific fields.
        ActivityMembersInjector.injectAndroidInjector(instance, childInjectorProvider.get());
        setUpdateChecker(instance, updateCheckerProvider.get());
        setUpdateStatus(instance, updateStatusProvider.get());
    }

    /**
     * Assigns the activity field directly and replaces any earlier value.
     */
    public static void setUpdateChecker(ForcedUpdateActivity instance, SettingsManager updateChecker) {
        instance.systemAction = updateChecker;
    }

    public static void setUpdateStatus(ForcedUpdateActivity instance, VideoQualityController updateStatus) {
        instance.systemStore = updateStatus;
    }
}
