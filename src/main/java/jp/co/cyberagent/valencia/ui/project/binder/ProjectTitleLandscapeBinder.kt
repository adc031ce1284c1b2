/*
 * Landscape header row that only picks its layout and holder type. All binding of title, dates,
 * channel and follow state is inherited unchanged from ProjectChannelBinder.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectChannel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.view.ToggleIconButton

class ProjectTitleLandscapeBinder(context: Context,
                                  chanel: Channel,
                                  project: Project,
                                  onClickFollow: ((ToggleIconButton) -> Unit)?,
                                  onClickChannel: (ProjectChannel, ImageView) -> Unit
) : ProjectChannelBinder(context, chanel, project, ProjectItemViewType.TITLE_LANDSCAPE, onClickFollow, onClickChannel) {
    /**
     * Adds no views, so the landscape layout must provide every ID that ChannelViewHolder binds.
     */
    class TitleLandscapeViewHolder(itemView: View) : ProjectChannelBinder.ChannelViewHolder(itemView)

    override fun layoutResId(): Int {
        return R.layout.project_title_landscape_binder
    }

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder {
        return newViewHolder(itemView)
    }

    /**
     * Returns the concrete holder type, unlike onCreateViewHolder, so callers can get a
     * TitleLandscapeViewHolder directly.
     */
    fun newViewHolder(itemView: View): TitleLandscapeViewHolder {
        return TitleLandscapeViewHolder(itemView)
    }
}
