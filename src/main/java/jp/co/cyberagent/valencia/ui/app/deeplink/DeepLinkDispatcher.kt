/*
 * Holds the three shared processors that carry resolved deep links from AppDeepLinkerImpl to
 * subscribers; each one is serialized, so onNext calls from different background threads are
 * delivered one at a time.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink

import android.support.v4.app.Fragment
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent
import jp.co.cyberagent.valencia.util.Optional

class DeepLinkDispatcher {

    /**
     * Publish: intents reach only current subscribers and are never replayed.
     */
    val intentProcessor: FlowableProcessor<DeepLinkIntent> = PublishProcessor.create<DeepLinkIntent>().toSerialized()

    /**
     * Behavior: new subscribers get the latest fragment, or empty after a reset.
     */
    val fragmentProcessor: FlowableProcessor<Optional<Fragment>> = BehaviorProcessor.create<Optional<Fragment>>().toSerialized()

    val programProcessor: FlowableProcessor<Optional<Program>> = BehaviorProcessor.create<Optional<Program>>().toSerialized()

}
