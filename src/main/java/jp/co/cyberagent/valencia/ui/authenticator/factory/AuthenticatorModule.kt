/*
 * Dagger module that builds AccountAuthenticator from the Application context whenever one is
 * requested.
 */
package jp.co.cyberagent.valencia.ui.authenticator.factory

import android.app.Application
import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.ui.authenticator.AccountAuthenticator

@Module
class AuthenticatorModule {
    @Provides
    fun provideAuthenticator(app: Application): AccountAuthenticator {
        return AccountAuthenticator(app)
    }
}
