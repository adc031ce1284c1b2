package jp.co.cyberagent.valencia.ui.dialog.launcher

import android.support.v4.app.g
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed

interface DialogLauncher {
    fun showDialog(activity: g)
    /**
     * Program defaults to null, so callers may pass only the channel.
     */
    fun showSubscriptionDialog(activity: g, channel: Channel, program: Program? = null)
    fun showCommentDialog(activity: g, comment: Comment)
    fun showProgramDialog(activity: g, program: Program)
    /**
     * Tag has a default but channel follows it, so callers skipping tag must name channel.
     */
    fun showCheerBottomSheetDialog(activity: g, project: Project, ranking: SupporterRanking, tag: String? = null, channel: Channel)
    fun showPlayerDialog(activity: g, speed: PlaybackSpeed)
    fun handleEvent(event: DialogEvent)
}
