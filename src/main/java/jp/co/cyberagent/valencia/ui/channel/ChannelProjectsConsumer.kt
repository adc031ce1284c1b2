/*
 * Turns each emitted project list into the project section of the fragment's adapter. A non-empty
 * list becomes a divider, a section title, one row per project and a closing spacer, which replace
 * the whole section. An empty list removes the section instead. In both cases the section's range
 * is then reported as changed.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.support.v4.view.ViewCompat
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelItemType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRowType
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProjectBinder
import jp.co.cyberagent.valencia.ui.util.binder.SectionTitleBinder
import jp.co.cyberagent.valencia.ui.util.binder.VerticalSpacerBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinder

internal class ChannelProjectsConsumer(val fragment: ChannelFragment, val context: Context) : Consumer<List<Project>> {
    override fun accept(projects: List<Project>) {
        when {
            projects.isNotEmpty() -> {
                // The rows are built in display order: with 3 projects the section has 2 header
                // rows, 3 project rows and 1 spacer, 6 rows in all.
                var projectRows = listOf(
                    DividerBinder(context, ChannelItemType.DIVIDER),
                    SectionTitleBinder(context, R.string.channel_project_title, ChannelItemType.SECTION_TITLE)
                )
                // The ArrayList is presized to the project count. Clicking a row's thumbnail asks
                // mainAction to show a ProjectFragment for that project, passing along the
                // thumbnail view and its transition name.
                projectRows += projects.mapTo(ArrayList<RecyclerBinder<ChannelItemType>>(projects.size)) {
                    ProjectBinder(
                        context,
                        ChannelItemType.PROJECT,
                        it,
                        { thumbnailImageView ->
                            fragment.mainAction.postChangeFragment(
                                ProjectFragment.newInstance(it, ViewCompat.getTransitionName(thumbnailImageView)),
                                thumbnailImageView
                            )
                        })

                }

                projectRows += VerticalSpacerBinder(context, ChannelItemType.SPACER, R.dimen.margin_large)

                fragment.adapter.replaceAll(ChannelRowType.PROJECT, projectRows)

            }
            else -> fragment.adapter.removeAll(ChannelRowType.PROJECT)
        }
        // This runs after both branches. When the section has been removed, the head position and
        // item count are read after the removal.
        with(fragment.adapter) { notifyItemRangeChanged(getSectionHeadPosition(ChannelRowType.PROJECT), getSectionItemCount(ChannelRowType.PROJECT)) }
    }
}
