/*
 * Accepts only counts above zero, for use as an Rx filter.
 */
package jp.co.cyberagent.valencia.ui.ranking

import io.reactivex.functions.Predicate

internal object PositiveCountFilter : Predicate<Int> {
    override fun test(it: Int): Boolean = it > 0
}
