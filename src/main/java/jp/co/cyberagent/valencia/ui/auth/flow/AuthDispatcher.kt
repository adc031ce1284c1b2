package jp.co.cyberagent.valencia.ui.auth.flow

import io.reactivex.i.a_2
import io.reactivex.i.b_2
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.auth.SocialBundle

/**
 * Each dispatcher owns one pair of subjects, shared by whoever holds this instance.
 */
class AuthDispatcher internal constructor(provider: AppModule) : ActionDispatcher(provider) {

    val socialTokenSubject: b_2<SocialToken> = a_2.m<SocialToken>().n()
    val authEventSubject: b_2<SocialBundle> = a_2.m<SocialBundle>().n()
}
