/*
 * Rx predicate that lets true values pass and drops every false.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Predicate

object BooleanPassThroughFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
