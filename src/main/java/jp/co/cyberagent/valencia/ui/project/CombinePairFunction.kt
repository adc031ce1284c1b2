package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.BiFunction

/**
 * Merges two objects into a [Pair].
 */
internal object CombinePairFunction : BiFunction<Any, Any, Pair<Any, Any>> {
    /**
     * Order is kept: t1 becomes first and t2 becomes second.
     */
    override fun apply(t1: Any, t2: Any): Pair<Any, Any> = Pair(t1, t2)
}
