/*
 * Sets the crash-report user identifier to the emitted user's id, or to a fixed placeholder when
 * the Optional is empty.
 */
package jp.co.cyberagent.valencia.ui.app.account

import com.crashlytics.android.Crashlytics
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.util.Optional

object CrashlyticsUserIdentifier : Consumer<Optional<User>> {
    override fun accept(user: Optional<User>) {
        Crashlytics.getInstance()?.core?.setUserIdentifier(user.getOrNull()?.id ?: "_emplty")
    }
}
