/*
 * Wraps TwitterAuthClient.authorize in an RxJava Single that yields a SocialToken built from the
 * session's token and secret, tagged "twitter". A successful session is also published to
 * provider.snsSubjects.userSubject before the Single succeeds. The flow finishes only after the
 * hosting activity forwards onActivityResult through handleActivityResult.
 */
package jp.co.cyberagent.valencia.ui.auth.sns

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.util.Optional

class TwitterAuth(val authClient: TwitterAuthClient, val provider: AppModule) {
    fun login(activity: Activity): Single<SocialToken> {
        return Single.create<Result<TwitterSession>> { emitter ->
            authClient.authorize(activity, object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>?) =
                        if (result != null) {
                            // Because the session is published first, subscribers to userSubject
                            // see it before this Single's downstream runs.
                            provider.snsSubjects.userSubject.onNext(Optional.of(result.data))
                            emitter.onSuccess(result)
                        } else {
                            emitter.onError(IllegalArgumentException("Twitter result is null."))
                        }

                override fun failure(exception: TwitterException?) {
                    // Emits the Twitter exception's cause, or an IllegalStateException when there
                    // is none.
                    emitter.onError(exception?.cause ?: IllegalStateException("Twitter auth error."))
                }
            })
        }.map { TwitterTokenMapper.toSocialToken(it) }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authClient.onActivityResult(requestCode, resultCode, data)
    }

    private object TwitterTokenMapper {
        fun toSocialToken(it: Result<TwitterSession>): SocialToken {
            val token = it.data.authToken
            // Unlike the other providers' mappers, this one fills the second SocialToken field
            // with the token secret.
            return SocialToken(token.token, token.secret, "twitter")
        }
    }
}
