/*
 * Exposes the read side of the account state to screens. It hands out the shared AccountEvents
 * processors, the error subject of the action store and the comment preference as a stream.
 */
package jp.co.cyberagent.valencia.ui.app.account

import android.app.Application
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.MessageStatus
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.isCommentEnabled
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.util.Optional

class AccountStreams(
        private val provider: AppComponent,
        private val app: Application,
        private val userRepository: AccountRepository
) {
    /**
     * doOnNext runs for each subscriber, so every emitted user, empty ones included, sets the
     * crash-report user identifier again.
     */
    fun currentUser(): Flowable<Optional<User>> =
            provider.accountEvents.userSubject.doOnNext(CrashlyticsUserIdentifier)

    /**
     * LATEST keeps only the newest preference value when a subscriber falls behind. The preference
     * is subscribed to on the I/O scheduler.
     */
    fun commentWithUserName(): Flowable<Boolean> =
            app.isCommentEnabled.asObservable().toFlowable(BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())

    val errorEvents: Subject<ErrorEvent> get() = provider.actionStore.errors

    fun messageStatus(): FlowableProcessor<MessageStatus> = provider.accountEvents.messageStatusSubject

    /**
     * A getter rather than a stored field, so each read goes to the processor
     * provider.accountEvents holds at that moment.
     */
    val accessTokenSubject: FlowableProcessor<Optional<AccessToken>> get() = provider.accountEvents.accessTokenSubject
}
