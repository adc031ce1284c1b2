/*
 * Singleton RxJava BiFunction that joins its two arguments into a Pair.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction

object PairCreator2 : BiFunction<Any, Any, Pair<Any, Any>> {
    override fun apply(p1: Any, p2: Any) = p1 to p2
}
