/*
 * Rx filter predicate that keeps true values and drops false ones.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Predicate

object BooleanPassThroughPredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
