/*
 * Exposes the user's Twitter link state as streams: the comment-with-tweet preference, the current
 * session, and follow results through sessionSubject.
 */
package jp.co.cyberagent.valencia.ui.app.sns

import android.app.Application
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.models.User
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.TwitterRepository
import jp.co.cyberagent.valencia.data.prefs.getCommentWithTweet
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional

/**
 * アプリ内ユーザーのSNS連携に関する状態を取得するFACADE
 */
class SnsStatusSource(
        private val appProvider: AppComponent,
        private val application: Application,
        private val snsRepository: TwitterRepository) {

    /**
     * A getter, so each read goes through the current snsSubjects rather than a reference taken
     * at construction.
     */
    val sessionSubject: FlowableProcessor<User> get() = appProvider.snsSubjects.sessionSubject

    /**
     * LATEST keeps only the newest preference value if the subscriber falls behind; the
     * subscription happens on the io scheduler.
     */
    fun isCommentWithTweet(): Flowable<Boolean> {
        return (application)
                .getCommentWithTweet()
                .asObservable()
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
    }

    fun twitterSession(): Flowable<Optional<TwitterSession>> {
        // The first item is the active session read at subscription time, with null mapped to
        // empty. Once that single-item source completes, concatWith switches to userSubject for
        // later logins and logouts, so the stream ends only if userSubject does.
        return Flowable.fromCallable { Optional.ofNullable(snsRepository.activeSession) }
                .concatWith(appProvider.snsSubjects.userSubject)
    }

}
