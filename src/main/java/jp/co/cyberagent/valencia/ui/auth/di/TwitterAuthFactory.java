/*
 * Supplies a TwitterAuth by passing two values to AuthModule.createTwitterAuthManager: a
 * TwitterAuthClient from the Twitter Android SDK and the AppModule. Both come through providers
 * and are fetched on every get call, the client first and then the AppModule. The AuthModule
 * itself is fixed at construction.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterAuth;

public final class TwitterAuthFactory implements Factory<TwitterAuth> {
    private final AuthModule authModule;

    /**
     * Deferred through a provider, so the client is only obtained when get runs, not when the
     * factory is created.
     */
    private final Provider<TwitterAuthClient> twitterAuthClient;

    private final Provider<AppModule> appModule;

    public TwitterAuthFactory(
            AuthModule authModule, Provider<TwitterAuthClient> twitterAuthClient, Provider<AppModule> appModule) {
        this.authModule = authModule;
        this.twitterAuthClient = twitterAuthClient;
        this.appModule = appModule;
    }

    @Override
    public TwitterAuth get() {
        // A null from createTwitterAuthManager is turned into a NullPointerException with this
        // message instead of being returned.
        return Preconditions
                .checkNotNull(
                        authModule.createTwitterAuthManager(twitterAuthClient.get(), appModule.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor with the same argument order and no validation of the
     * providers.
     */
    public static TwitterAuthFactory create(
            AuthModule authModule,
            Provider<TwitterAuthClient> twitterAuthClient,
            Provider<AppModule> appModule) {
        return new TwitterAuthFactory(authModule, twitterAuthClient, appModule);
    }
}
