/*
 * Rx predicate over projects; a project with an empty bonus list fails the test and is dropped.
 */
package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Project

/**
 * Passes projects that have bonuses.
 */
internal object ProjectBonusFilter : Predicate<Project> {
    override fun test(it: Project): Boolean {
        return it.bonuses.isNotEmpty()
    }
}
