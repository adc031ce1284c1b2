/*
 * Builds the auth feature's objects with plain constructor calls, and no instance is cached, so
 * each call returns a new object. The factories are chained by passing one result into the next.
 * The client from createTwitterAuthClient feeds createTwitterAuthManager. The managers and the
 * dispatcher feed createSnsAuthPresenter. The presenter writes into the dispatcher's processors
 * and AuthStore reads from them. So the dispatcher given to createSnsAuthPresenter and
 * createAuthStore must be the same instance, or the store never sees what the presenter emits.
 */
package jp.co.cyberagent.valencia.ui.auth.di

import android.app.Application
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.auth.flow.AuthDispatcher
import jp.co.cyberagent.valencia.ui.auth.flow.AuthStore
import jp.co.cyberagent.valencia.ui.auth.flow.SnsAuthPresenter
import jp.co.cyberagent.valencia.ui.auth.sns.AmebaAuth
import jp.co.cyberagent.valencia.ui.auth.sns.FacebookAuth
import jp.co.cyberagent.valencia.ui.auth.sns.GoogleAuth
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterAuth

class AuthModule {
    fun createAmebaAuthManager(): AmebaAuth {
        return AmebaAuth()
    }

    fun createFacebookAuthManager(): FacebookAuth {
        return FacebookAuth()
    }

    fun createGoogleAuthManager(app: Application): GoogleAuth {
        return GoogleAuth(app)
    }

    fun createTwitterAuthClient(): TwitterAuthClient {
        return TwitterAuthClient()
    }

    fun createTwitterAuthManager(authClient: TwitterAuthClient, provider: AppModule): TwitterAuth {
        return TwitterAuth(authClient, provider)
    }

    /**
     * Each call creates a fresh pair of processors, so call this once per auth flow and share the
     * result.
     */
    fun createAuthDispatcher(provider: AppModule): AuthDispatcher {
        return AuthDispatcher(provider)
    }

    fun createSnsAuthPresenter(
        dispatcher: AuthDispatcher,
        userRepository: AccountRepository,
        amebaAuthManager: AmebaAuth,
        facebookAuthManager: FacebookAuth,
        googleAuthManager: GoogleAuth,
        twitterAuthManager: TwitterAuth
    ): SnsAuthPresenter {
        return SnsAuthPresenter(dispatcher, userRepository,
            amebaAuthManager, facebookAuthManager, googleAuthManager, twitterAuthManager)
    }

    fun createAuthStore(dispatcher: AuthDispatcher): AuthStore {
        return AuthStore(dispatcher)
    }
}
