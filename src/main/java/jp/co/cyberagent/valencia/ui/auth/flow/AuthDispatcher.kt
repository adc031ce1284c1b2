/*
 * Holds the two streams of the auth flow: SnsAuthPresenter pushes tokens and bundles into them,
 * and AuthStore hands them out.
 */
package jp.co.cyberagent.valencia.ui.auth.flow

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.auth.SocialBundle

class AuthDispatcher internal constructor(provider: AppModule) : ActionDispatcher(provider) {

    /**
     * BehaviorProcessor replays the latest value to late subscribers. toSerialized makes onNext
     * safe to call from both the main and the computation threads the presenter uses.
     */
    val socialTokenSubject: FlowableProcessor<SocialToken> = BehaviorProcessor.create<SocialToken>().toSerialized()
    val authEventSubject: FlowableProcessor<SocialBundle> = BehaviorProcessor.create<SocialBundle>().toSerialized()
}
