/*
 * Carries out Twitter actions for the app: logging out, following accounts, reloading the session
 * and posting tweets. Follow and post read the repository's active session first. With no session
 * they push Optional.empty() on snsSubjects.userSubject and post a session error to actionStore,
 * so listeners of userSubject see the user as signed out. Results go back through snsSubjects and
 * actionStore rather than as return values, and logout also stores false through saveLoginState.
 */
package jp.co.cyberagent.valencia.ui.app.sns

import android.app.Application
import android.content.Context
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterApiException
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.api.exception.TwitterActionException
import jp.co.cyberagent.valencia.data.mapper.TwitterRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.prefs.getCommentWithTweet
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.util.Optional

/**
 * アプリ内外部のSNS関連のイベントへのアクション提供先
 */
class SnsFollowActions(
        private val provider: AppComponent,
        private val application: Application,
        private val snsRepository: TwitterRepository) {

    /**
     * The session is cleared before the empty value is published, so a reloadSession triggered by
     * that value also finds no session.
     */
    fun logout() {
        snsRepository.clearActiveSession()
        provider.snsSubjects.userSubject.onNext(Optional.empty())
        saveLoginState(false)
    }

    fun followOfficialAccount() {
        val id = application
                .getString(R.string.official_twitter_id)
        followAccount(id)
    }

    fun followAccount(accountId: String) {

        // Both subscribeOn and observeOn use the io scheduler, so the follow request and both
        // callbacks run off the main thread. On success the emitted value is pushed to
        // sessionSubject; on any error a followFailure carrying the localized follow error message
        // is posted.
        snsRepository.activeSession?.let {
            snsRepository
                    .follow(it, accountId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            { session ->
                                provider.snsSubjects
                                        .sessionSubject
                                        .onNext(session)
                            },
                            {
                                // Inside a Kotlin lambda, this still refers to SnsFollowActions,
                                // so the actions object is passed as the error's source.
                                provider
                                        .actionStore
                                        .postError(this,
                                                TwitterActionException.followFailure(
                                application.getString(R.string.twitter_error_follow)
                            )
                            )
                            })
        } ?: run {
            // Without a session no request is sent; the user is published as absent and a session
            // error is posted.
            provider
                .snsSubjects
                .userSubject
                .onNext(Optional.empty())


            provider
                    .actionStore
                    .postError(
                            this,
                            TwitterActionException.sessionError(
                                    application.getString(R.string.twitter_error_session)
                            )
                    )
        }
    }

    fun reloadSession() {
        // Republishes whatever the repository holds now, mapping a null session to
        // Optional.empty().
        provider.snsSubjects.userSubject.onNext(Optional.ofNullable(
                snsRepository.activeSession))
    }

    fun postTweet(context: Context, program: Program, tweet: String) {
        // A null share text ends the call silently, with no request and no error.
        val text = ShareUtil.programShareText(
                context,
                program,
                tweet) ?: return

        (snsRepository.activeSession)?.let {
            // The result arrives through the Twitter SDK callback rather than through Rx, so no
            // scheduler is set here.
            snsRepository
                    .tweet(it,
                            text,
                            object : Callback<Tweet>() {
                                // On success the tweet is only tracked; no subject is updated.
                                override fun success(result: Result<Tweet>) {
                                    AppTracking.trackTweetSuccess(program)
                                }

                                override fun failure(ex: TwitterException) {

                                    // Only TwitterApiException failures are reported, with ex.errorMessage
                                    // appended after " : ". Other TwitterException failures are
                                    // dropped without a message.
                                    if (ex is TwitterApiException) {

                                        // this@SnsFollowActions is needed because a plain this
                                        // here would be the anonymous Callback. For example, an
                                        // errorMessage of "Status is a duplicate." yields the
                                        // post-failure string followed by " : Status is a
                                        // duplicate.".
                                        provider
                                                .actionStore
                                                .postError(this@SnsFollowActions,
                                                        TwitterActionException.postFailure(
                                                                application.getString(R.string.twitter_error_post) +
                                                                        " : ${ex.errorMessage}"
                                                        )
                                                )
                                        return
                                    }

                                }

                            })
        } ?: run {
            // Same no-session path as in followAccount.
            provider
                    .snsSubjects
                    .userSubject
                    .onNext(Optional.empty())

            provider
                    .actionStore
                    .postError(
                            this,
                            TwitterActionException.sessionError(
                                    application
                                            .getString(R.string.twitter_error_session)
                            )

                    )
        }
    }

    /**
     * Stores loggedIn in the getCommentWithTweet preference, which
     * SnsStatusSource.isCommentWithTweet reads as a stream.
     */
    fun saveLoginState(loggedIn: Boolean) {
        (application)
                .getCommentWithTweet()
                .set(loggedIn)
    }

}
