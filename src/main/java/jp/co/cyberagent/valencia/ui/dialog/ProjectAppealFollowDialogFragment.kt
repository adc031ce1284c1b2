/*
 * Builds a dialog that shows a channel's cover, icon and title and offers to follow that channel
 * from a project page. newInstance stores the Channel and Project as parcelable arguments,
 * onAttach injects the FollowAction and DialogLauncherImpl, and onCreateDialog hands off to
 * buildDialog. buildDialog reads those arguments lazily and wires the two buttons. Tapping follow
 * passes the channel and a path built from the project id to FollowAction.follow, and both buttons
 * end by dismissing the fragment.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.util.extensions.applyPreferredFormat
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

class ProjectAppealFollowDialogFragment : AbstractDialogFragment() {

    @field:Inject
    override lateinit var dialogAction: DialogLauncherImpl

    @field:Inject
    lateinit var followingsAction: FollowAction

    /**
     * Both lazy arguments are first read in buildDialog, and each !! throws if the fragment was
     * created without newInstance or the argument is missing.
     */
    private val channel: Channel by lazy {
        arguments!!.getParcelable<Channel>(EXTRA_CHANNEL)!!
    }

    private val project: Project by lazy {
        arguments!!.getParcelable<Project>(EXTRA_PROJECT)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return buildDialog(savedInstanceState)
    }

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach so the injected fields are set before the dialog is
        // built.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    fun buildDialog(savedInstanceState: Bundle?): AppCompatDialog {
        // Everything in this block needs the host activity, and the context!! calls below rely on
        // an attached fragment also having a context.
        return activity?.let { activity ->
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_appeal_follow, null)
            val coverImage = view.findViewById<View>(R.id.channelCoverImage) as ImageView
            val iconImage = view.findViewById<View>(R.id.channelIconImage) as ImageView
            val title = view.findViewById<View>(R.id.chanelTitle) as TextView
            val positiveButton = view.findViewById<View>(R.id.followButton) as TextView
            val negativeButton = view.findViewById<View>(R.id.negativeButton) as TextView

            val screenWidth = ContextUtils.displayMetrics(context!!).widthPixels
            // The cover is sized from the screen width capped at MAX_PICTURE_SIZE, with a height
            // of a quarter of that by integer division: a 1080 px screen asks for 1080x270, and a
            // 1600 px screen asks for 1480x370.
            val cappedWidth = Math.min(MAX_PICTURE_SIZE, screenWidth)
            GlideApp.with(context!!)
                .loadImageUrl(channel.coverUrl, 1, width = cappedWidth, height = cappedWidth / CHANNEL_COVER_ASPECT_RATIO)
                .applyPreferredFormat(false)
                .into(coverImage)
            channel.loadChannelImage(iconImage, 2)
            title.text = channel.title

            positiveButton.setThrottledClickListener {
                // The follow request carries the project path and source labels, and its
                // completion callback dismisses; the line after it also dismisses at once, without
                // waiting for that callback.
                followingsAction.follow(channel, true, null, "/project/${project.id}", "project", "project") {
                    this@ProjectAppealFollowDialogFragment.dismissIfSafe()
                }
                this@ProjectAppealFollowDialogFragment.dismissIfSafe()
            }
            negativeButton.setThrottledClickListener {
                this@ProjectAppealFollowDialogFragment.dismissIfSafe()
            }

            return@let RoundedCornerDialog(activity).apply {
                setContentView(view)
            }
        // Not attached to an activity: hand back a plain dialog
        } ?: AppCompatDialog(context)
    }

    companion object {
        private const val EXTRA_CHANNEL = "extra_channel"
        private const val EXTRA_PROJECT = "extra_project"

        private const val MAX_PICTURE_SIZE = 1480

        private const val CHANNEL_COVER_ASPECT_RATIO = 4

        fun newInstance(channel: Channel, project: Project): ProjectAppealFollowDialogFragment {
            return ProjectAppealFollowDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_CHANNEL, channel)
                    putParcelable(EXTRA_PROJECT, project)
                }
            }
        }
    }
}
