/*
 * Keys a project by id and total point, so repeats that differ in neither are dropped.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Project

internal object ProjectKeyMapper : Function<Project, String> {
    override fun apply(t: Project): String {
        return t.id + "-" + t.totalPoint
    }
}
