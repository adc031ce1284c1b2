/*
 * Turns sign-in starts, activity results and several reactive store streams into calls on the
 * host's Callback. Every lateinit field must be assigned before observeStores or onDestroy runs.
 * observeStores collects all subscriptions in one CompositeDisposable, which onDestroy clears. A
 * social token is sent to authAction. The resulting bundle either reports a first login or shows a
 * confirm dialog. A positive confirm registers the user, and each later current-user update,
 * paired with the latest token, counts as a login success.
 */
package jp.co.cyberagent.valencia.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.auth.flow.AuthStore
import jp.co.cyberagent.valencia.ui.auth.flow.SnsAuthPresenter
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.util.extensions.isNetworkError
import jp.co.cyberagent.valencia.util.extensions.ViewUtils

class AuthPresenter(
    private val activity: FragmentActivity,
    private val callback: Callback
) {

    lateinit var authAction: SnsAuthPresenter
    lateinit var userAction: AccountPresenter

    lateinit var authStore: AuthStore
    lateinit var userStore: AccountStreams
    lateinit var systemAction: SettingsManager
    lateinit var dialogStore: ReviewDialogHandler
    lateinit var dialogAction: DialogLauncherImpl

    /**
     * Holds every subscription made in observeStores so that onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    fun observeStores() {
        // The token is handled on the io scheduler, so onSocialTokenReceived runs off the main thread.
        authStore.socialToken()
            .observeOn(Schedulers.io())
            .subscribe {
                authAction.onSocialTokenReceived(it)
            }
            .addTo(disposables)

        // If this stream errors, onSocialLoginFailure handles it and the subscription ends, so no
        // later bundles are seen.
        authStore.socialBundle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.firstLogin) {
                    // The literal 1 has the same value as REQ_SOCIAL_ACCOUNT_SELECT, the code that
                    // onActivityResult handles.
                    callback.onFirstLogin(it.socialUser, it.socialToken, 1)
                } else {
                    dialogAction.showSocialLoginConfirm(activity)
                }
            }, ::onSocialLoginFailure)
            .addTo(disposables)

        // withLatestFrom drops confirm clicks that come before any bundle has been emitted; later
        // clicks are paired with the most recent bundle.
        dialogStore.alertDialogEvent()
            .filter(LoginConfirmationFilter)
            .withLatestFrom(authStore.socialBundle(), LatestBundleCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.socialUser.user != null) {
                    userAction.registerSocialUser(RegisterUser(socialOauth = it.socialToken))
                }
            }.addTo(disposables)

        // Emissions that come before any token exists are dropped by withLatestFrom. A success
        // from this path passes shouldClose as false.
        userStore.currentUser()
            // 初回ロード分を無視
            .skip(1)
            .withLatestFrom(authStore.socialToken(), LatestTokenCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSocialLoginSuccess(it, false)
            }
            .addTo(disposables)

        userStore.errorEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // This runs for every error, including network errors, before the check below
                // returns early.
                callback.onUserChanged()

                // ネットワークエラーの場合
                if (it.cause?.isNetworkError() == true) {
                    ViewUtils.showNetworkError(activity)
                    return@subscribe
                }

                when (it.action) {
                    is AccountPresenter -> {
                        val extra = it.extras
                        // Errors whose extras are not a SocialToken stop here without being
                        // logged.
                        if (extra !is SocialToken) return@subscribe
                        if (extra.isGoogle) {
                            authAction.clearGoogleToken(extra)
                        }
                        it.cause?.let {
                            when {
                                it is IllegalStateException -> Timber.e(it, "Login failure by illegal state.")
                                !it.isNetworkError() -> Timber.e(it, "Error is caused on login.")
                                else -> Timber.w(it, "Error is caused on login.")
                            }
                        }
                    }

                    is SnsAuthPresenter -> {
                        // onSocialLoginFailure calls onUserChanged as well, so on this path the
                        // callback runs twice.
                        it.cause?.let(this::onSocialLoginFailure)
                    }
                }
            }
            .addTo(disposables)
    }

    fun onDestroy() {
        // clear() rather than dispose() leaves the container reusable, so observeStores can
        // subscribe again afterwards.
        disposables.clear()
        authAction.signOutGoogle(activity)
    }

    fun startLogin() {
        authAction.signInWithAmeba(activity)
    }

    fun startRegistration() {
        authAction.signInWithFacebook(activity)
    }

    fun startAuthFlow() {
        authAction.signInWithGoogle(activity)
    }

    fun startPasswordReset() {
        authAction.signInWithTwitter(activity)
    }

    /**
     * Reports REQ_REGISTER (2) as the error code.
     */
    fun cancelAuth() = callback.onAuthError(REQ_REGISTER)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The first matching branch wins. Codes 1 and 2 are acted on only with RESULT_OK, and
        // other results for them are ignored. Provider codes are forwarded whatever the
        // resultCode.
        when {
            resultCode == Activity.RESULT_OK
                && requestCode == REQ_SOCIAL_ACCOUNT_SELECT
                -> {
                // Null data or missing extras returns quietly. A missing key_social_token throws
                // at the !! below.
                val extras = data?.extras ?: return
                val socialToken: SocialToken = extras.getParcelable("key_social_token")!!
                onSocialLoginSuccess(socialToken, true, extras)
            }
            resultCode == Activity.RESULT_OK
                && requestCode == REQ_REGISTER -> {
                callback.onRegisterCompleted()
            }
            requestCode == REQ_GOOGLE_LOGIN -> {
                authAction.onGoogleActivityResult(requestCode, resultCode, data)
            }
            requestCode == REQ_FACEBOOK_LOGIN -> {
                authAction.onFacebookActivityResult(requestCode, resultCode, data)
            }
            requestCode == REQ_TWITTER_LOGIN -> {
                authAction.onTwitterActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Both success paths turn on background playback before notifying the callback. result is only
     * logged.
     */
    private fun onSocialLoginSuccess(token: SocialToken, shouldClose: Boolean, result: Bundle? = null) {
        Timber.d("successLogin. result = %s", result)
        systemAction.setBackgroundPlayback(true)
        callback.onLoginSuccess(token, shouldClose)
    }

    private fun onSocialLoginFailure(e: Throwable) {
        Timber.w(e, "failureSocialLogin.")
        callback.onUserChanged()
    }

    interface Callback {
        fun onAuthError(code: Int)
        fun onLoginSuccess(token: SocialToken, shouldClose: Boolean)

        fun onFirstLogin(
            socialUser: SocialUser,
            socialToken: SocialToken,
            request: Int
        )
        fun onUserChanged()
        fun onRegisterCompleted()
    }

    /**
     * onActivityResult routes results by these request codes.
     */
    companion object {
        private const val REQ_SOCIAL_ACCOUNT_SELECT = 1
        private const val REQ_REGISTER = 2

        private const val REQ_GOOGLE_LOGIN = 2015
        private const val REQ_FACEBOOK_LOGIN = 64206
        private const val REQ_TWITTER_LOGIN = 140
    }
}
