package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.BiFunction

/**
 * Merges two objects into a [Pair].
 */
internal object CombineTupleFunction : BiFunction<Any, Any, Pair<Any, Any>> {
    /**
     * Builds the same Pair as CombinePairFunction, with t1 first.
     */
    override fun apply(t1: Any, t2: Any): Pair<Any, Any> = Pair(t1, t2)
}
