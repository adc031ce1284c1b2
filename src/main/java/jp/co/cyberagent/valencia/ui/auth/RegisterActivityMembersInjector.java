/*
 * Fills the injectable fields of a RegisterActivity. The constructor or create captures four
 * providers. injectMembers sets the Android fragment injector through the shared
 * ActivityMembersInjector helper. It then writes a VideoQualityController, an AccountPresenter and
 * an AccountStreams into the activity's systemStore, userAction and userStore fields. Unlike
 * AuthActivityMembersInjector, every dependency here is injected as a resolved instance, not as a
 * members injector.
 */
package jp.co.cyberagent.valencia.ui.auth;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class RegisterActivityMembersInjector implements MembersInjector<RegisterActivity> {
    /**
     * The fields are not final, although only the constructor assigns them here.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> androidInjector;

    private Provider<VideoQualityController> systemStore;

    private Provider<AccountPresenter> userAction;

    private Provider<AccountStreams> userStore;

    public RegisterActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> androidInjector,
            Provider<VideoQualityController> systemStore,
            Provider<AccountPresenter> userAction,
            Provider<AccountStreams> userStore) {
        this.androidInjector = androidInjector;
        this.systemStore = systemStore;
        this.userAction = userAction;
        this.userStore = userStore;
    }

    /**
     * Returns the injector typed as the MembersInjector interface and performs no checks on the
     * providers.
     */
    public static MembersInjector<RegisterActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> androidInjector,
            Provider<VideoQualityController> systemStore,
            Provider<AccountPresenter> userAction,
            Provider<AccountStreams> userStore) {
        return new RegisterActivityMembersInjector(androidInjector, systemStore, userAction, userStore);
    }

    /**
     * The helper call comes first, as in AuthActivityMembersInjector. Each later setter receives a
     * freshly resolved value. If a provider returns new objects, repeated injectMembers calls
     * replace the activity's previous instances.
     */
    @Override
    public void injectMembers(RegisterActivity instance) {
        ActivityMembersInjector.injectAndroidInjector(instance, androidInjector.get());
        setSystemStore(instance, systemStore.get());
        setUserAction(instance, userAction.get());
        setUserStore(instance, userStore.get());
    }

    /**
     * A static setter with a direct field assignment and no null check. It can set one field on
     * its own, outside injectMembers.
     */
    public static void setSystemStore(RegisterActivity instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }

    public static void setUserAction(RegisterActivity instance, AccountPresenter userAction) {
        instance.userAction = userAction;
    }

    /**
     * Assigns the AccountStreams to the activity's userStore field. This is the same field name
     * AuthPresenterMembersInjector uses on AuthPresenter.
     */
    public static void setUserStore(RegisterActivity instance, AccountStreams userStore) {
        instance.userStore = userStore;
    }
}
