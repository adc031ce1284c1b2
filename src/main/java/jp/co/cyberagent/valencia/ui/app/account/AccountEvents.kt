/*
 * Holds the account state that presenters push into and screens read from: the current message
 * status, access token and user. Each processor replays its latest value to new subscribers and
 * accepts pushes from any thread.
 */
package jp.co.cyberagent.valencia.ui.app.account

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.MessageStatus
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.util.Optional

class AccountEvents {
    /**
     * Empty Optionals, not nulls, mark a signed-out state in the two processors below, since
     * RxJava streams cannot carry null.
     */
    val messageStatusSubject: FlowableProcessor<MessageStatus> = BehaviorProcessor.create<MessageStatus>().toSerialized()

    val accessTokenSubject: FlowableProcessor<Optional<AccessToken>> = BehaviorProcessor
            .create<Optional<AccessToken>>().toSerialized()

    val userSubject: FlowableProcessor<Optional<User>> = BehaviorProcessor
            .create<Optional<User>>().toSerialized()
}
