package jp.co.cyberagent.valencia.ui.app.sns

import com.twitter.sdk.android.core.a.s
import com.twitter.sdk.android.core.v
import io.reactivex.i.c_2
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.util.Optional

class SnsSubjects {

    /**
     * Created with no initial value, so subscribers get nothing until the first push. After that
     * the latest value is replayed.
     */
    internal val userSubject: FlowableProcessor<Optional<v>> =
            BehaviorProcessor.create<Optional<v>>().toSerialized()

    internal val sessionSubject: FlowableProcessor<s> =
            c_2.m<s>().toSerialized()

}
