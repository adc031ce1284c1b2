/*
 * Supplies an AuthStore built by AuthModule.createAuthStore from an AuthDispatcher. The dispatcher
 * comes from a provider resolved on each get call. Whether successive stores share one dispatcher
 * depends only on what that provider returns.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.auth.flow.AuthDispatcher;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthStore;

public final class AuthStoreFactory implements Factory<AuthStore> {
    private final AuthModule authModule;

    private final Provider<AuthDispatcher> authDispatcher;

    public AuthStoreFactory(AuthModule authModule, Provider<AuthDispatcher> authDispatcher) {
        this.authModule = authModule;
        this.authDispatcher = authDispatcher;
    }

    @Override
    public AuthStore get() {
        // The dispatcher is obtained first, then passed to the module. A null store fails
        // checkNotNull with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(authModule.createAuthStore(authDispatcher.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthStoreFactory create(AuthModule authModule,
            Provider<AuthDispatcher> authDispatcher) {
        return new AuthStoreFactory(authModule, authDispatcher);
    }
}
