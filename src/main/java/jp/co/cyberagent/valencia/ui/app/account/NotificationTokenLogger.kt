package jp.co.cyberagent.valencia.ui.app.account

import e.a.a_2
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.util.Optional

/**
 * Success consumer for token registration; the token may be empty.
 */
object NotificationTokenLogger : Consumer<Optional<String>> {
    override fun accept(token: Optional<String>) {
        a_2.b("Saved notification token : ${token.orNull}")
    }
}
