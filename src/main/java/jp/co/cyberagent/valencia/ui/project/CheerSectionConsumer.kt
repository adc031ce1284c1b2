/*
 * Rebuilds the cheer sections of the project list from the previous and current project plus their
 * channel. The title section is filled only while empty. The progress section gets a goal-progress
 * binder, a total-point binder or is cleared. The cheer button is dropped or rebuilt with a dialog
 * action, and the progress and cheer sections are notified after every call.
 */
package jp.co.cyberagent.valencia.ui.project

import android.content.Context
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerProgressBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectItemViewType.DIVIDER
import jp.co.cyberagent.valencia.ui.project.binder.ProjectItemViewType.SECTION_TITLE
import jp.co.cyberagent.valencia.ui.project.binder.ProjectSection.CHEER
import jp.co.cyberagent.valencia.ui.project.binder.ProjectSection.CHEER_PROGRESS
import jp.co.cyberagent.valencia.ui.project.binder.ProjectSection.CHEER_SECTION_TITLE
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTotalPointBinder
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.SectionTitleBinder
import jp.co.cyberagent.valencia.util.extensions.notifySectionChanged

internal class CheerSectionConsumer(val fragment: ProjectFragment, private val context: Context) : Consumer<Pair<Pair<Project?, Project>, Channel>> {
    override fun accept(t: Pair<Pair<Project?, Project>, Channel>) = updateCheerSections(t)

    /**
     * The old project may be null and is handed only to the progress binders, next to the new one.
     */
    private fun updateCheerSections(pair: Pair<Pair<Project?, Project>, Channel>) {
        val projectPair = pair.first
        val channel = pair.second

        val oldProject = projectPair.first
        val newProject = projectPair.second

        val adapter = fragment.binderAdapter

        // Fill the title section while it is empty
        if (adapter.isSectionEmpty(CHEER_SECTION_TITLE)) {
            adapter.addAll(
                CHEER_SECTION_TITLE, listOf(
                    DividerBinder(context, DIVIDER),
                    SectionTitleBinder(context, R.string.project_support_title, SECTION_TITLE)
                )
            )

            adapter.notifySectionChanged(CHEER_SECTION_TITLE)
        }

        // Update progress section
        when {
            // With goal 100 and total 40 this branch shows goal progress; a total without goal
            // falls to the next branch, and no total clears the section even when a goal is set.
            newProject.goalPoint != null && newProject.totalPoint != null -> {
                adapter.replace(CHEER_PROGRESS, ProjectCheerProgressBinder(context, newProject, oldProject))
            }
            newProject.totalPoint != null -> {
                adapter.replace(CHEER_PROGRESS, ProjectTotalPointBinder(context, newProject, oldProject))
            }
            else -> adapter.removeAll(CHEER_PROGRESS)
        }

        // Update cheer button
        if ((newProject.totalPoint == null || newProject.goalPoint == null) && newProject.isFinished) {
            // Only finished projects missing a goal or total lose the button; finished projects
            // with both keep it.
            adapter.removeAll(CHEER)
        } else {
            // The action keeps this consumer to reach the fragment when run.
            adapter.replace(CHEER, ProjectCheerBinder(context, newProject, CheerDialogAction(this, newProject, channel)))
        }

        // Notify progress and cheer sections
        adapter.notifySectionChanged(CHEER_PROGRESS)
        adapter.notifySectionChanged(CHEER)
    }
}
