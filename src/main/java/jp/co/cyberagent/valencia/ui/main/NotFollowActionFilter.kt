/*
 * Keeps error events whose action is not a FollowAction, the inverse of FollowActionFilter.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction

object NotFollowActionFilter : Predicate<ErrorEvent> {

    override fun test(t: ErrorEvent): Boolean =
        t.action !is FollowAction
}
