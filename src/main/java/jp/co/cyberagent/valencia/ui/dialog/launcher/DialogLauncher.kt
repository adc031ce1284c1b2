/*
 * Declares the calls that show each kind of dialog, hosted by a given FragmentActivity, and one
 * method that takes their results. Each show method receives the host activity plus the data the
 * dialog displays, and results arrive as DialogEvent values passed to handleEvent.
 */
package jp.co.cyberagent.valencia.ui.dialog.launcher

import android.support.v4.app.FragmentActivity
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed

interface DialogLauncher {
    fun showDialog(activity: FragmentActivity)
    fun showSubscriptionDialog(activity: FragmentActivity, channel: Channel, program: Program? = null)
    fun showCommentDialog(activity: FragmentActivity, comment: Comment)
    fun showProgramDialog(activity: FragmentActivity, program: Program)
    /**
     * Because channel comes after the defaulted tag, a caller that leaves out tag must pass
     * channel as a named argument.
     */
    fun showCheerBottomSheetDialog(activity: FragmentActivity, project: Project, ranking: SupporterRanking, tag: String? = null, channel: Channel)
    fun showPlayerDialog(activity: FragmentActivity, speed: PlaybackSpeed)
    fun handleEvent(event: DialogEvent)
}
