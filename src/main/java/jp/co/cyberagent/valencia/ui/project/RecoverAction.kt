/*
 * Runs the error event's recover action if one is set, else nothing.
 */
package jp.co.cyberagent.valencia.ui.project

import jp.co.cyberagent.valencia.ui.app.ErrorEvent

internal class RecoverAction(private val event: ErrorEvent) : () -> Unit {
    override fun invoke() {
        event.recoverAction?.invoke()
    }
}
