package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Project

/**
 * Maps a [Project] to a triple of the project and its started and finished flags.
 */
internal object ProjectStatusMapper : Function<Project, Triple<Project, Boolean, Boolean>> {
    /**
     * The project comes first, then isStarted, then isFinished.
     */
    override fun apply(project: Project) = Triple(project, project.isStarted, project.isFinished)
}
