/*
 * Dagger members injector for SettingsActivity that assigns a fragment DispatchingAndroidInjector
 * and a VideoQualityController held as systemStore. The first goes through the shared
 * ActivityMembersInjector.injectAndroidInjector helper and the second through the local static
 * injectSystemStore, which can also be used on its own.
 */
package jp.co.cyberagent.valencia.ui.settings;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivityMembersInjector
        implements MembersInjector<SettingsActivity> {
    private Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

    private Provider<VideoQualityController> systemStoreProvider;

    public SettingsActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
            Provider<VideoQualityController> systemStoreProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.systemStoreProvider = systemStoreProvider;
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // The order is the android injector first, then systemStore; each injection asks both
        // providers for a fresh value.
        ActivityMembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectSystemStore(instance, systemStoreProvider.get());
    }

    public static void injectSystemStore(SettingsActivity instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }
}
