/*
 * Supplies FacebookAuth objects to the injection graph through one AuthModule fixed at
 * construction, with create() building the factory and get() yielding each object.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.cyberagent.valencia.ui.auth.sns.FacebookAuth;

/**
 * Delegates to AuthModule.createFacebookAuthManager on each get(). A null result throws
 * NullPointerException.
 */
public final class FacebookAuthFactory implements Factory<FacebookAuth> {
    private final AuthModule authModule;

    public FacebookAuthFactory(AuthModule authModule) {
        this.authModule = authModule;
    }

    @Override
    public FacebookAuth get() {
        // Nothing is cached here, so whether callers share one object or get a new one each time
        // depends only on createFacebookAuthManager.
        return Preconditions
                .checkNotNull(authModule.createFacebookAuthManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FacebookAuthFactory create(AuthModule authModule) {
        return new FacebookAuthFactory(authModule);
    }
}
