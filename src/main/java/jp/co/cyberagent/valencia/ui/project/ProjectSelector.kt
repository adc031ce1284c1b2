/*
 * Combiner that ignores the Unit trigger and returns the project argument unchanged.
 */
package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Project

class ProjectSelector internal constructor() : BiFunction<Unit, Project, Project> {
    override fun apply(unit: Unit, project: Project): Project = project
}
