/*
 * Builds an AccountStreams for the dependency graph. The constructor only stores the three
 * providers. Each get call asks every provider for a value and passes the results to a new
 * AccountStreams. No instance is cached here, so two get calls construct two AccountStreams
 * objects.
 */
package jp.co.cyberagent.valencia.ui.app.account;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class AccountStreamsFactory implements Factory<AccountStreams> {
    private final Provider<AppComponent> appComponent;

    private final Provider<Application> application;

    private final Provider<AccountRepository> accountRepository;

    public AccountStreamsFactory(
            Provider<AppComponent> appComponent,
            Provider<Application> application,
            Provider<AccountRepository> accountRepository) {
        this.appComponent = appComponent;
        this.application = application;
        this.accountRepository = accountRepository;
    }

    @Override
    public AccountStreams get() {
        // Java evaluates the arguments left to right, so appComponent is resolved first and
        // accountRepository last. A provider that fails throws from get, not from construction.
        return new AccountStreams(
                appComponent.get(),
                application.get(),
                accountRepository.get());
    }
    /**
     * The static equivalent of the constructor. It does no checks, so a null provider only fails
     * later, when get dereferences it.
     */
    public static AccountStreamsFactory create(
            Provider<AppComponent> appComponent,
            Provider<Application> application,
            Provider<AccountRepository> accountRepository) {
        return new AccountStreamsFactory(appComponent, application, accountRepository);
    }
}
