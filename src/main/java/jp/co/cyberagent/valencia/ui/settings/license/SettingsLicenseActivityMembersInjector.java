/*
 * Dagger members injector for SettingsLicenseActivity that sets its fragment
 * DispatchingAndroidInjector through the shared ActivityMembersInjector helper and its
 * VideoQualityController systemStore through a static setter defined here. It follows the same
 * two-step pattern as the other settings activity injectors.
 */
package jp.co.cyberagent.valencia.ui.settings.license;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsLicenseActivityMembersInjector
        implements MembersInjector<SettingsLicenseActivity> {
    private Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

    private Provider<VideoQualityController> systemStoreProvider;

    public SettingsLicenseActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
            Provider<VideoQualityController> systemStoreProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.systemStoreProvider = systemStoreProvider;
    }

    @Override
    public void injectMembers(SettingsLicenseActivity instance) {
        // The android injector is set first, then systemStore; the static injectSystemStore below
        // can also set just that field.
        ActivityMembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectSystemStore(instance, systemStoreProvider.get());
    }

    /**
     * A direct field write that simply replaces any previous value.
     */
    public static void injectSystemStore(SettingsLicenseActivity instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }
}
