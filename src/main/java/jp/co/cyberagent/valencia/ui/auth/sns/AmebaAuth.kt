/*
 * Wraps the Solvoria OAuth login for Ameba in an RxJava Single that yields a SocialToken. login
 * builds the Single from a private on-subscribe object, which starts the SDK login on each
 * subscription and turns its callback into either success or a typed error. The resulting
 * OAuthToken is then mapped to a SocialToken holding only the access token and the provider tag
 * "ameba".
 */
package jp.co.cyberagent.valencia.ui.auth.sns

import android.accounts.NetworkErrorException
import android.app.Activity
import com.solvoria.android.sdk.common.Solvoria
import com.solvoria.android.sdk.common.OAuthToken
import com.solvoria.android.sdk.common.dto.Result
import com.solvoria.android.sdk.common.exception.SolvoriaException
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.auth.LoginCancelException

class AmebaAuth {
    fun login(activity: Activity): Single<SocialToken> {
        return Single.create<OAuthToken>(AmebaLoginOnSubscribe(activity))
                .map { AmebaTokenMapper.toSocialToken(it) }
    }

    private class AmebaLoginOnSubscribe(private val activity: Activity) : SingleOnSubscribe<OAuthToken> {
        override fun subscribe(emitter: SingleEmitter<OAuthToken>) {
            Solvoria.oAuth()
                    .withActivity(activity)
                    .ameba()
                    .withLogout()
                    .login(object : Solvoria.Callback<Result> {
                        override fun onSuccess(result: Result?) {
                            handleResult(result)
                        }

                        override fun onFailure(error: SolvoriaException?) {
                            // Cancellation becomes LoginCancelException and error code 1000
                            // becomes NetworkErrorException; anything else emits the SDK error's
                            // cause, or an IllegalStateException when there is no cause or the
                            // error itself is null.
                            when (error) {
                                is CancelAuthorizationException -> emitter.onError(LoginCancelException("Ameba login has been canceled."))
                                else -> when (error?.errorCode) {
                                    1000 -> emitter.onError(NetworkErrorException())
                                    else -> emitter.onError(error?.cause ?: IllegalStateException("Ameba auth error"))
                                }
                            }
                        }

                        private fun handleResult(result: Result?) {
                            // The token is read back from the SDK's OAuth state, not from the
                            // Result passed to onSuccess, which is ignored.
                            val oAuthToken = Solvoria.oAuth().oAuthToken
                            emitter.onSuccess(oAuthToken)
                        }
                    })
        }
    }

    private object AmebaTokenMapper {
        fun toSocialToken(it: OAuthToken): SocialToken = SocialToken(it.accessToken, null, "ameba")
    }
}
