/*
 * Injects seven collaborators into an existing AuthPresenter by direct field assignment, not
 * through its constructor. The constructor or create captures one provider per field.
 * injectMembers then resolves each provider once and hands the value to a matching static setter.
 * Provider names and field names differ, and the setters fix the mapping: snsAuthPresenter goes to
 * authAction, dialogLauncher to dialogAction, rateDialogStreamHandler to dialogStore, and
 * accountStreams to userStore.
 */
package jp.co.cyberagent.valencia.ui.auth;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthStore;
import jp.co.cyberagent.valencia.ui.auth.flow.SnsAuthPresenter;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

public final class AuthPresenterMembersInjector implements MembersInjector<AuthPresenter> {
    /**
     * Feeds the presenter's authAction field.
     */
    private final Provider<SnsAuthPresenter> snsAuthPresenter;

    private final Provider<AuthStore> authStore;

    private final Provider<DialogLauncherImpl> dialogLauncher;

    /**
     * Feeds the presenter's dialogStore field.
     */
    private final Provider<ReviewDialogHandler> rateDialogStreamHandler;

    private final Provider<SettingsManager> systemAction;

    private final Provider<AccountPresenter> userAction;

    /**
     * Feeds the presenter's userStore field.
     */
    private final Provider<AccountStreams> accountStreams;

    public AuthPresenterMembersInjector(
            Provider<SnsAuthPresenter> snsAuthPresenter,
            Provider<AuthStore> authStore,
            Provider<DialogLauncherImpl> dialogLauncher,
            Provider<ReviewDialogHandler> rateDialogStreamHandler,
            Provider<SettingsManager> systemAction,
            Provider<AccountPresenter> userAction,
            Provider<AccountStreams> accountStreams) {
        this.snsAuthPresenter = snsAuthPresenter;
        this.authStore = authStore;
        this.dialogLauncher = dialogLauncher;
        this.rateDialogStreamHandler = rateDialogStreamHandler;
        this.systemAction = systemAction;
        this.userAction = userAction;
        this.accountStreams = accountStreams;
    }

    /**
     * Returns the result as the MembersInjector<AuthPresenter> interface. This is the same type
     * that AuthActivityMembersInjector accepts and stores in an activity's injector field.
     */
    public static MembersInjector<AuthPresenter> create(
            Provider<SnsAuthPresenter> snsAuthPresenter,
            Provider<AuthStore> authStore,
            Provider<DialogLauncherImpl> dialogLauncher,
            Provider<ReviewDialogHandler> rateDialogStreamHandler,
            Provider<SettingsManager> systemAction,
            Provider<AccountPresenter> userAction,
            Provider<AccountStreams> accountStreams) {
        return new AuthPresenterMembersInjector(
                snsAuthPresenter,
                authStore,
                dialogLauncher,
                rateDialogStreamHandler,
                systemAction,
                userAction,
                accountStreams);
    }

    /**
     * Fields are written in this fixed order. No setter reads another field, so the order carries
     * no data dependency. Each provider's get does run just before its own assignment, though. If,
     * for example, accountRepository-backed accountStreams.get throws, the first six fields are
     * already set and userStore stays untouched.
     */
    @Override
    public void injectMembers(AuthPresenter instance) {
        setAuthAction(instance, snsAuthPresenter.get());
        setAuthStore(instance, authStore.get());
        setDialogAction(instance, dialogLauncher.get());
        setDialogStore(instance, rateDialogStreamHandler.get());
        setSystemAction(instance, systemAction.get());
        setUserAction(instance, userAction.get());
        setUserStore(instance, accountStreams.get());
    }

    /**
     * Each setter is static, so a single field can be written without building the injector. Each
     * is a bare assignment: a null passed in is stored as is.
     */
    public static void setAuthAction(AuthPresenter instance, SnsAuthPresenter authAction) {
        instance.authAction = authAction;
    }

    public static void setAuthStore(AuthPresenter instance, AuthStore authStore) {
        instance.authStore = authStore;
    }

    /**
     * The field receives the concrete DialogLauncherImpl type, matching its provider.
     */
    public static void setDialogAction(AuthPresenter instance, DialogLauncherImpl dialogAction) {
        instance.dialogAction = dialogAction;
    }

    public static void setDialogStore(AuthPresenter instance, ReviewDialogHandler dialogStore) {
        instance.dialogStore = dialogStore;
    }

    public static void setSystemAction(AuthPresenter instance, SettingsManager systemAction) {
        instance.systemAction = systemAction;
    }

    public static void setUserAction(AuthPresenter instance, AccountPresenter userAction) {
        instance.userAction = userAction;
    }

    /**
     * Writes AccountStreams into the field named userStore. This is the same type and field name
     * that RegisterActivityMembersInjector uses for its activity.
     */
    public static void setUserStore(AuthPresenter instance, AccountStreams userStore) {
        instance.userStore = userStore;
    }
}
