/*
 * Holds the serialized processors that carry Twitter session state between the SNS actions and
 * their subscribers.
 */
package jp.co.cyberagent.valencia.ui.app.sns

import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.models.User
import io.reactivex.processors.PublishProcessor
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.util.Optional

class SnsSubjects {

    /**
     * No default: subscribers get nothing until the first onNext, then the latest value.
     */
    internal val userSubject: FlowableProcessor<Optional<TwitterSession>> =
            BehaviorProcessor.create<Optional<TwitterSession>>().toSerialized()

    internal val sessionSubject: FlowableProcessor<User> =
            PublishProcessor.create<User>().toSerialized()

}
