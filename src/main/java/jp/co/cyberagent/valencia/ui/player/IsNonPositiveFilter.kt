/*
 * Accepts integers below one, so zero and every negative pass.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate

object IsNonPositiveFilter: Predicate<Int> {
    override fun test(t: Int): Boolean {
        return t < 1
    }
}
