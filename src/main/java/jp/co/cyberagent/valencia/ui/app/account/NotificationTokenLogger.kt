package jp.co.cyberagent.valencia.ui.app.account

import timber.log.Timber
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.util.Optional

/**
 * Writes each saved push token to the debug log, printing null when the Optional is empty.
 */
object NotificationTokenLogger : Consumer<Optional<String>> {
    override fun accept(token: Optional<String>) {
        Timber.d("Saved notification token : ${token.getOrNull()}")
    }
}
