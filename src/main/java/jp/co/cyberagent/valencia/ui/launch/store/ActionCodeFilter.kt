/*
 * Narrows error events to two action and code pairs, so LaunchStore keeps only those errors.
 */
package jp.co.cyberagent.valencia.ui.launch.store

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager

/**
 * Since && binds tighter than ||, this reads as non-null extras and either AccountPresenter with
 * 257 or SettingsManager with 258, so SettingsManager with 257 fails.
 */
object ActionCodeFilter : Predicate<ErrorEvent> {

    /**
     * Passes the user post's 257 from AccountPresenter and the status refresh's 258 from SettingsManager.
     */
    override fun test(t: ErrorEvent): Boolean =
        t.extras != null
            && (t.action is AccountPresenter
            && t.extras == 257
            || t.action is SettingsManager
            && t.extras == 258)
}
