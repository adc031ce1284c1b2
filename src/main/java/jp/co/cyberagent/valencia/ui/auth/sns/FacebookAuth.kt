/*
 * Adapts the Facebook SDK's LoginManager to an RxJava Single of SocialToken. login registers a
 * callback on this instance's CallbackManager and starts a read-permission login. The Single
 * completes only after the host activity forwards its onActivityResult to handleActivityResult,
 * which lets the CallbackManager dispatch to that callback. A successful result is mapped to a
 * SocialToken carrying the access token string and the tag "facebook".
 */
package jp.co.cyberagent.valencia.ui.auth.sns

import android.accounts.NetworkErrorException
import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.auth.LoginCancelException

class FacebookAuth {

    /**
     * This must be the same manager that handleActivityResult feeds, or the callback registered in
     * login never fires.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val permissions = arrayListOf("public_profile")

    fun login(activity: Activity): Single<SocialToken> {
        return Single.create<LoginResult> { emitter ->
            LoginManager.getInstance()
                    .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

                        override fun onSuccess(loginResult: LoginResult?) {
                            if (loginResult != null) {
                                emitter.onSuccess(loginResult)
                            } else {
                                emitter.onError(IllegalArgumentException("Facebook result is null."))
                            }
                        }

                        override fun onCancel() {
                            emitter.onError(LoginCancelException("Facebook login has been canceled."))
                        }

                        override fun onError(error: FacebookException?) {
                            // Two specific error messages are treated as lost connectivity and
                            // become NetworkErrorException; the early return keeps the generic
                            // error below from also being emitted.
                            when (error?.message) {
                                "net::ERR_INTERNET_DISCONNECTED", "CONNECTION_FAILURE: CONNECTION_FAILURE" -> {
                                    emitter.onError(NetworkErrorException())
                                    return
                                }
                            }
                            // Other failures surface the exception's cause, falling back to
                            // IllegalStateException when the cause or the error is null.
                            emitter.onError(error?.cause ?: IllegalStateException("Facebook auth error."))
                        }
                    })
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
        }.map { FacebookTokenMapper.toSocialToken(it) }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private object FacebookTokenMapper {
        fun toSocialToken(it: LoginResult): SocialToken {
            return SocialToken(it.accessToken.token, null, "facebook")
        }
    }
}
