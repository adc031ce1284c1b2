package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.util.extensions.isTwo

/**
 * Passes pairs whose first value matches [isTwo].
 */
internal object ProgressEventFilter : Predicate<Pair<Int, Unit>> {
    override fun test(it: Pair<Int, Unit>): Boolean {
        // Only the Int decides; the Unit half is ignored.
        return it.first.isTwo()
    }
}
