/*
 * Supplies an AmebaAuth by calling AuthModule.createAmebaAuthManager on every get call, with no
 * other inputs and no caching.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.cyberagent.valencia.ui.auth.sns.AmebaAuth;

public final class AmebaAuthFactory implements Factory<AmebaAuth> {
    private final AuthModule authModule;

    public AmebaAuthFactory(AuthModule authModule) {
        this.authModule = authModule;
    }

    @Override
    public AmebaAuth get() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null, so this factory never hands out null.
        return Preconditions
                .checkNotNull(authModule.createAmebaAuthManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AmebaAuthFactory create(AuthModule authModule) {
        return new AmebaAuthFactory(authModule);
    }
}
