/*
 * Builds an AccessTokenHolder directly from the injected Application, without going through
 * NetworkModule.
 */
package jp.co.cyberagent.valencia.data;

import android.app.Application;

public final class ConfigFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Application> applicationProvider;

    @Override
    public Object get() {
        return provide();
    }

    public ConfigFactory(javax.inject.Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public AccessTokenHolder provide() {
        // No null check is needed because a constructor cannot return null; nothing is kept here,
        // so each call yields a new holder.
        return new AccessTokenHolder(applicationProvider.get());
    }

    public static ConfigFactory create(javax.inject.Provider<Application> applicationProvider) {
        return new ConfigFactory(applicationProvider);
    }
}
