/*
 * Supplies a GoogleAuth by calling AuthModule.createGoogleAuthManager with the Application, which
 * is taken from its provider on every get call.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.auth.sns.GoogleAuth;

public final class GoogleAuthFactory implements Factory<GoogleAuth> {
    private final AuthModule authModule;

    private final Provider<Application> application;

    public GoogleAuthFactory(AuthModule authModule, Provider<Application> application) {
        this.authModule = authModule;
        this.application = application;
    }

    @Override
    public GoogleAuth get() {
        // checkNotNull turns a null from the module into a NullPointerException with this message,
        // so consumers never receive null from this factory.
        return Preconditions.checkNotNull(authModule.createGoogleAuthManager(application.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GoogleAuthFactory create(AuthModule authModule,
            Provider<Application> application) {
        return new GoogleAuthFactory(authModule, application);
    }
}
