/*
 * Supplies the Twitter SDK's TwitterAuthClient to the injection graph through one AuthModule fixed
 * at construction, with create() building the factory and get() yielding each client.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to AuthModule.createTwitterAuthClient on every get(). A null result throws
 * NullPointerException.
 */
public final class TwitterAuthClientFactory implements Factory<TwitterAuthClient> {
    private final AuthModule authModule;

    public TwitterAuthClientFactory(AuthModule authModule) {
        this.authModule = authModule;
    }

    @Override
    public TwitterAuthClient get() {
        // No client is cached, so each call returns whatever createTwitterAuthClient yields at
        // that moment.
        return Preconditions.checkNotNull(authModule.createTwitterAuthClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TwitterAuthClientFactory create(AuthModule authModule) {
        return new TwitterAuthClientFactory(authModule);
    }
}
