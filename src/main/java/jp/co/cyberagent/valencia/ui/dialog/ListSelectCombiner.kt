/*
 * Zips two values, keeps only the second and casts it to the result type.
 */
package jp.co.cyberagent.valencia.ui.dialog

import io.reactivex.functions.BiFunction

class ListSelectCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R = t2 as R
}
