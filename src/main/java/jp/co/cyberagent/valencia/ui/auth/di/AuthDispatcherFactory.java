/*
 * Supplies an AuthDispatcher by passing the current AppModule to AuthModule.createAuthDispatcher.
 * The AuthModule is held directly, while the AppModule comes through a provider and is resolved
 * again on each get call.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthDispatcher;

public final class AuthDispatcherFactory implements Factory<AuthDispatcher> {
    private final AuthModule authModule;

    private final Provider<AppModule> appModule;

    public AuthDispatcherFactory(AuthModule authModule, Provider<AppModule> appModule) {
        this.authModule = authModule;
        this.appModule = appModule;
    }

    @Override
    public AuthDispatcher get() {
        // AppModule is fetched before the module method runs. A null result is rejected by
        // checkNotNull with a NullPointerException rather than returned.
        return Preconditions.checkNotNull(authModule.createAuthDispatcher(appModule.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthDispatcherFactory create(AuthModule authModule, Provider<AppModule> appModule) {
        return new AuthDispatcherFactory(authModule, appModule);
    }
}
