/*
 * Fills the injectable fields of an AuthActivity. injectMembers first sets the activity's Android
 * fragment injector through the shared ActivityMembersInjector helper. It then writes an
 * AuthPresenter members injector into the activity's injector field and a VideoQualityController
 * into its systemStore field. The static setters allow a single field to be written on its own,
 * without the providers.
 */
package jp.co.cyberagent.valencia.ui.auth;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class AuthActivityMembersInjector implements MembersInjector<AuthActivity> {
    /**
     * Unlike the factories' fields, these are not final, although only the constructor assigns
     * them here.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> androidInjector;

    private MembersInjector<AuthPresenter> authAction;

    private Provider<VideoQualityController> store;

    public AuthActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> androidInjector,
            MembersInjector<AuthPresenter> authAction,
            Provider<VideoQualityController> store) {
        this.androidInjector = androidInjector;
        this.authAction = authAction;
        this.store = store;
    }

    @Override
    public void injectMembers(AuthActivity instance) {
        // The DispatchingAndroidInjector is fetched from its provider on every injectMembers call.
        ActivityMembersInjector.injectAndroidInjector(instance, androidInjector.get());
        // The activity is handed the members injector itself, not an injected instance
        setAuthAction(instance, authAction);
        setStore(instance, store.get());
    }

    /**
     * A plain assignment to the activity's injector field, with no null check. The field name
     * differs from the setter and parameter name.
     */
    public static void setAuthAction(AuthActivity instance, MembersInjector<AuthPresenter> authAction) {
        instance.injector = authAction;
    }

    /**
     * Writes the activity's systemStore field, whose name differs from the setter's.
     */
    public static void setStore(AuthActivity instance, VideoQualityController store) {
        instance.systemStore = store;
    }
}
