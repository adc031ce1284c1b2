package jp.co.cyberagent.valencia.ui.auth.di;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to AuthModule.createTwitterAuthClient on every get(). A null result throws
 * NullPointerException.
 */
public final class TwitterAuthFactory implements Factory<TwitterAuthClient> {
    private final AuthModule authModule;

    public TwitterAuthFactory(AuthModule authModule) {
        this.authModule = authModule;
    }

    @Override
    public TwitterAuthClient get() {
        return Preconditions.checkNotNull(authModule.createTwitterAuthClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TwitterAuthFactory create(AuthModule authModule) {
        return new TwitterAuthFactory(authModule);
    }
}
