/*
 * Joins two values into a Pair in argument order; apply hands them to newPair and returns the Pair
 * typed as Any.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction

object PairFactory: BiFunction<Any, Any, Any> {
    fun newPair(t1: Any?, t2: Any?): Pair<Any?, Any?> {
        return Pair<Any?, Any?>(t1, t2)
    }
    override fun apply(t1: Any, t2: Any): Any {
        return newPair(t1, t2)
    }
}
