/*
 * Lets only non-empty project batches through, so HighestPointSelector never gets an empty list.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Project

internal object NonEmptyListPredicate : Predicate<List<Project>> {
    override fun test(t: List<Project>): Boolean {
        return t.isNotEmpty()
    }
}
