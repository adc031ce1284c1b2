/*
 * Predicate that keeps only error events whose action is a ProjectActions, so screens can ignore
 * unrelated errors.
 */
package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions

internal object ProjectActionFilter : Predicate<ErrorEvent> {
    override fun test(it: ErrorEvent): Boolean {
        return it.action is ProjectActions
    }
}
