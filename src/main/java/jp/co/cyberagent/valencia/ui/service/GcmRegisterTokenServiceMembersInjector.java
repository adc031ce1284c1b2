/*
 * Dagger members injector that fills the userAction and userStore fields of a
 * GcmRegisterTokenService from two providers. injectMembers fetches a value from each provider and
 * passes it to a static setter, and either setter can also be called alone to assign just one
 * field.
 */
package jp.co.cyberagent.valencia.ui.service;

import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GcmRegisterTokenServiceMembersInjector
        implements MembersInjector<GcmRegisterTokenService> {
    private Provider<AccountPresenter> userActionProvider;

    private Provider<AccountStreams> userStoreProvider;

    public GcmRegisterTokenServiceMembersInjector(
            Provider<AccountPresenter> userActionProvider, Provider<AccountStreams> userStoreProvider) {
        this.userActionProvider = userActionProvider;
        this.userStoreProvider = userStoreProvider;
    }

    @Override
    public void injectMembers(GcmRegisterTokenService instance) {
        // userAction is fetched and assigned before userStore, and every call queries both
        // providers again and overwrites the earlier values.
        injectUserAction(instance, userActionProvider.get());
        injectUserStore(instance, userStoreProvider.get());
    }

    public static void injectUserAction(GcmRegisterTokenService instance, AccountPresenter userAction) {
        instance.userAction = userAction;
    }

    public static void injectUserStore(GcmRegisterTokenService instance, AccountStreams userStore) {
        instance.userStore = userStore;
    }
}
