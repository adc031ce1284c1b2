/*
 * Keeps only error events whose action is a FollowAction; NotFollowActionFilter passes the
 * opposite set.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction

object FollowActionFilter : Predicate<ErrorEvent> {

    override fun test(t: ErrorEvent): Boolean =
        t.action is FollowAction
}
