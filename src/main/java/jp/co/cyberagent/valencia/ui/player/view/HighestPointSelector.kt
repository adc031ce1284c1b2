/*
 * Picks the project with the largest total point from a batch of projects.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function
import java.util.Comparator

import jp.co.cyberagent.valencia.data.model.Project

internal object HighestPointSelector : Function<List<Project>, Project> {
    class TotalPointComparator : Comparator<Project> {
        override fun compare(o1: Project, o2: Project): Int {
            return compareValues(o1.totalPoint, o2.totalPoint)
        }
    }

    override fun apply(t: List<Project>): Project {
        // sortedWith is stable, so among equal totals the later item wins; a null totalPoint sorts
        // first, and last() throws on an empty list.
        return t.sortedWith(TotalPointComparator()).last()
    }
}
