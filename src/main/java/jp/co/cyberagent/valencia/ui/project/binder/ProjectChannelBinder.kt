/*
 * Fills a project header row: the project title, a status badge for started projects, the
 * start-to-end date range, the host channel's icon, title and follower count, and either a
 * subscribed label or a follow toggle. Concrete subclasses supply the layout and a holder
 * extending ChannelViewHolder, and onBindViewHolder casts to that type. The paid and following
 * states come from the constructor's channel, while the icon, title and follower count come from
 * project.hostProjectChannel. Click handling is handed back to the caller through the two
 * callbacks.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectChannel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.date.toTextForProjectRange
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.ui.util.view.ProjectStatusBadgeView
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.ToggleIconButton
import kotterknife.bindView

/**
 * Display the title and channel of the event
 */
abstract class ProjectChannelBinder(context: Context,
                                    private val channel: Channel,
                                    protected val project: Project,
                                    viewType: ProjectItemViewType,
                                    private val onFollowClick: ((ToggleIconButton) -> Unit)?,
                                    private val onClickChannel: (ProjectChannel, ImageView) -> Unit
) : jp.rx.lifecycle.LifecyclePresenter<ProjectItemViewType>(context, viewType) {

    /**
     * Views shared by every title layout, so each subclass layout must contain all of these IDs.
     * They are resolved lazily by kotterknife and fail on first access if one is absent.
     */
    abstract class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelLayout: LinearLayout by bindView(R.id.channelLayout)
        val channelIcon: ImageView by bindView(R.id.channelIcon)
        val channelTitle: TextView by bindView(R.id.channelTitleText)
        val statusBadge: ProjectStatusBadgeView by bindView(R.id.statusBadgeView)
        val duration: TextView by bindView(R.id.durationText)
        val followCount: TextView by bindView(R.id.followerCountText)
        val title: TextView by bindView(R.id.titleText)
        val followButton: ToggleIconButton by bindView(R.id.channelFollowToggle)
        val subscribedTextLayout: FrameLayout by bindView(jp.co.cyberagent.valencia.R.id.subscribedTextLayout)
    }

    /**
     * A holder that is not a ChannelViewHolder throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as ChannelViewHolder) {
        title.text = project.title
        if (project.isStarted) {
            statusBadge.show()
            // The badge is given the project only on the started branch, and a not-yet-started
            // project just hides it.
            statusBadge.project = project
        } else {
            statusBadge.hide()
        }
        duration.text = (project.startAt to project.endAt).toTextForProjectRange()
        project.hostProjectChannel.imageUrl.loadImage(channelIcon, 2)
        // The transition name is unique per host channel, for example id 42 gives "icon_image_42".
        // It is set on the same icon view that onClickChannel receives, so a shared-element
        // transition can match it.
        ViewCompat.setTransitionName(channelIcon, "icon_image_${project.hostProjectChannel.id}")
        channelLayout.setThrottledClickListener { onClickChannel(project.hostProjectChannel, channelIcon) }
        channelTitle.text = project.hostProjectChannel.title
        followCount.text = context.getString(R.string.channel_follewer, project.hostProjectChannel.followerCount)
        // A paid channel shows the subscribed label in place of the follow toggle. Both views are
        // explicitly shown or hidden on every bind so a recycled holder never keeps the other
        // branch's state.
        if (channel.isPaid()) {
            subscribedTextLayout.show()
            followButton.hide()
        } else {
            subscribedTextLayout.hide()
            followButton.show()
            followButton.isChecked = channel.isFollowing
            // The listener is replaced on each bind and passes the button itself so the caller can
            // change its checked state. With a null callback the click does nothing.
            followButton.setOnClickListener { onFollowClick?.invoke(followButton) }
        }
    }
}
