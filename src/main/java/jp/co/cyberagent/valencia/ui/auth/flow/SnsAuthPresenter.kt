/*
 * Starts each social sign-in and turns its result into a SocialToken on the dispatcher.
 * onSocialTokenReceived then turns that token into a SocialBundle. Ameba, Facebook and Twitter
 * logins are subscribed in their sign-in methods. Google's sign-in only launches, and its token
 * comes through onGoogleActivityResult. Every failure goes to dispatcher.onError. Subscriptions
 * are never stored or disposed here.
 */
package jp.co.cyberagent.valencia.ui.auth.flow

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.auth.SocialBundle
import jp.co.cyberagent.valencia.ui.auth.sns.AmebaAuth
import jp.co.cyberagent.valencia.ui.auth.sns.FacebookAuth
import jp.co.cyberagent.valencia.ui.auth.sns.GoogleAuth
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterAuth

class SnsAuthPresenter constructor(
    private val dispatcher: AuthDispatcher,
    private val userRepository: AccountRepository,
    private val amebaAuthManager: AmebaAuth,
    private val facebookAuthManager: FacebookAuth,
    private val googleAuthManager: GoogleAuth,
    private val twitterAuthManager: TwitterAuth
) {
    /**
     * Ameba tokens are delivered on the main thread, while Facebook, Twitter and Google tokens
     * arrive on the computation scheduler.
     */
    fun signInWithAmeba(activity: Activity) {
        amebaAuthManager
            .login(activity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dispatcher.socialTokenSubject.onNext(it) },
                { dispatcher.onError(this, it) }
            )
    }

    fun signInWithFacebook(activity: Activity) {
        facebookAuthManager
            .login(activity)
            .observeOn(Schedulers.computation())
            .subscribe(
                { dispatcher.socialTokenSubject.onNext(it) },
                { dispatcher.onError(this, it) }
            )
    }

    /**
     * Emits nothing itself; the host must pass the activity result to onGoogleActivityResult for a
     * token to appear.
     */
    fun signInWithGoogle(activity: FragmentActivity) {
        googleAuthManager.signIn(activity)
    }

    fun signInWithTwitter(activity: Activity) {
        twitterAuthManager
            .login(activity)
            .observeOn(Schedulers.computation())
            .subscribe(
                { dispatcher.socialTokenSubject.onNext(it) },
                { dispatcher.onError(this, it) }
            )
    }

    /**
     * Only forwards to the manager and subscribes to nothing, unlike the Google handler; the host
     * activity's onActivityResult must still call it.
     */
    fun onFacebookActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookAuthManager.handleActivityResult(requestCode, resultCode, data)
    }

    fun onGoogleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        googleAuthManager.handleActivityResult(requestCode, resultCode, data)
            .observeOn(Schedulers.computation())
            .subscribe(
                { dispatcher.socialTokenSubject.onNext(it) },
                { dispatcher.onError(this, it) }
            )
    }

    fun onTwitterActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        twitterAuthManager.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Success is ignored and failure is only logged, so the caller gets no signal either way.
     */
    fun clearGoogleToken(token: SocialToken) {
        googleAuthManager
            .clearToken(token)
            .subscribe(GoogleTokenClearedConsumer, GoogleTokenClearErrorConsumer)
    }

    fun signOutGoogle(activity: FragmentActivity) {
        googleAuthManager.disconnect(activity)
    }

    /**
     * Runs the user fetch on the computation scheduler and publishes a bundle built from the
     * fetched user and the same token.
     */
    fun onSocialTokenReceived(socialToken: SocialToken) {
        userRepository.fetchSocialUser(
            socialToken.accessToken,
            socialToken.accessTokenSecret,
            socialToken.socialType
        )
            .subscribeOn(Schedulers.computation())
            .subscribe(
                // The bundle's flag tells whether the social account has no user yet.
                { user -> when {
                    // Checked before user != null, so a result flagged as no user is sent with
                    // true even when a user object is present.
                    user.isNoUser -> dispatcher.authEventSubject.onNext(
                        SocialBundle(user, socialToken, true)
                    )
                    user.user != null -> dispatcher.authEventSubject.onNext(
                        SocialBundle(user, socialToken, false)
                    )
                    else -> dispatcher.onError(
                        this,
                        IllegalStateException("SocialUser.user is null."),
                        socialToken
                    )
                } },
                { dispatcher.onError(this, it) }
            )
    }

    /**
     * Singletons, so every clearGoogleToken call shares these two consumers.
     */
    object GoogleTokenClearedConsumer : Consumer<Unit> {
        // Nothing to do once the token is cleared.
        override fun accept(unit: Unit) {}
    }

    object GoogleTokenClearErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            timber.log.Timber.e(throwable, "Failure clear google auth token.")
        }
    }
}
