/*
 * Exposes the dispatcher's processors themselves, not read-only views, so holders of the store can
 * also emit into them.
 */
package jp.co.cyberagent.valencia.ui.auth.flow

import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.auth.SocialBundle

class AuthStore internal constructor(private val dispatcher: AuthDispatcher) : DispatcherStateSource(dispatcher) {

    fun socialToken(): FlowableProcessor<SocialToken> = dispatcher.socialTokenSubject
    fun socialBundle(): FlowableProcessor<SocialBundle> = dispatcher.authEventSubject
}
