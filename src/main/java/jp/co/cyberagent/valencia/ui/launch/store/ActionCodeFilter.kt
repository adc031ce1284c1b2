package jp.co.cyberagent.valencia.ui.launch.store

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter

object ActionCodeFilter : Predicate<ErrorEvent> {

    /**
     * Passes only events whose action is an AccountPresenter and whose extras equal 257 or 258.
     */
    override fun test(t: ErrorEvent): Boolean =
        t.extras != null
            && (t.action is AccountPresenter
            && t.extras == 257
            || t.action is AccountPresenter
            && t.extras == 258)
}
