/*
 * Signs in with Google through GoogleApiClient and turns the sign-in result into an OAuth access
 * token wrapped as a SocialToken. signIn lazily builds one auto-managed client bound to the
 * activity and launches the sign-in intent under a private request code. The activity must then
 * pass its result to handleActivityResult, which fetches the token on the computation scheduler.
 * clearToken invalidates a token on the io scheduler, and disconnect releases the client so that
 * the next signIn builds a new one.
 */
package jp.co.cyberagent.valencia.ui.auth.sns

import android.accounts.Account
import android.accounts.NetworkErrorException
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.auth.LoginCancelException

class GoogleAuth(val context: Context) {

    private var googleApiClient: GoogleApiClient? = null

    fun signIn(activity: FragmentActivity) {
        // An existing client is reused; enableAutoManage ties its connection to the activity's
        // lifecycle and sends connection failures only to the logging listener.
        googleApiClient = googleApiClient ?:
                GoogleApiClient.Builder(activity)
                        .enableAutoManage(activity, GoogleConnectionFailedListener)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build())
                        .build()

        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Single<SocialToken> {
        // The work runs inside create, so the blocking GoogleAuthUtil.getToken call happens on the
        // computation scheduler set below rather than on the caller's thread.
        return Single.create<String> { emitter ->
            when (requestCode) {
                RC_SIGN_IN -> {
                    val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)

                    // The checks run in order: first an unsuccessful result, then a missing
                    // account, and each one ends the emitter early with an IllegalStateException.
                    if (result.isSuccess.not()) {
                        emitter.onError(IllegalStateException("Google+ login failed."))
                        return@create
                    }

                    if (result.signInAccount == null) {
                        emitter.onError(IllegalStateException("Google+ login failed, signInAccount is null."))
                        return@create
                    }

                    try {
                        val account = result.signInAccount
                        // The Account is built from the signed-in email and account type, with
                        // null parts replaced by empty strings, and the token is requested for the
                        // userinfo.profile scope.
                        val accessToken = GoogleAuthUtil.getToken(
                                context,
                                Account(account?.email.orEmpty(), result.signInAccount?.account?.type.orEmpty()),
                                "oauth2:https://www.googleapis.com/auth/userinfo.profile")
                        emitter.onSuccess(accessToken)
                    } catch (e: IOException) {
                        // An IOException whose message is "NetworkError" becomes
                        // NetworkErrorException, matching the network error type the other login
                        // wrappers emit.
                        when (e.message) {
                            "NetworkError" -> emitter.onError(NetworkErrorException())
                            else -> emitter.onError(e)
                        }
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }
                // Other request codes are only logged; nothing is emitted.
                else -> when (resultCode) {
                    0 -> Timber.w(LoginCancelException("Google+ login has been canceled."))
                    else -> Timber.e(IllegalStateException("Google+ login Unexpected state."))
                }
            }
        }.subscribeOn(Schedulers.computation())
                .map { GoogleTokenMapper.toSocialToken(it) }
    }

    fun clearToken(token: SocialToken): Single<Unit> {
        return Single.create<Unit> { emitter ->
            try {
                GoogleAuthUtil.clearToken(context, token.accessToken)
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    fun disconnect(activity: FragmentActivity) {
        // Auto-management is stopped before disconnecting so the client is detached from the
        // activity; clearing the field makes the next signIn build a fresh client.
        googleApiClient?.stopAutoManage(activity)
        googleApiClient?.disconnect()
        googleApiClient = null
    }

    private object GoogleConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener {
        override fun onConnectionFailed(connectionResult: ConnectionResult) {
            Timber.e("Google Api Client Error, $connectionResult")
        }
    }

    private object GoogleTokenMapper {
        fun toSocialToken(it: String): SocialToken = SocialToken(it, null, "google")
    }

    companion object {
        private const val RC_SIGN_IN = 2015
    }
}
