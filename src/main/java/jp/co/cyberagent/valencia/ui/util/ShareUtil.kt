/*
 * Builds share intents for channels, programs, projects and events through ShareIntents, passing a
 * lambda that produces the message text. It also composes length-limited comment text for
 * programs. Only channel and program shares are reported to AppTracking, and that happens before
 * the intent is built.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.content.Intent
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.AppTracking

object ShareUtil {

    fun shareChannel(context: Context, channel: Channel): Intent? {
        AppTracking.trackShareChannel(channel)

        return ShareIntents.createShareIntent(context) {
            context.resources.getString(R.string.share_channel, channel.title, channel.permalink)
        }
    }

    fun shareProgram(context: Context, program: Program): Intent? {
        AppTracking.trackShareProgram(program)

        return ShareIntents.createShareIntent(context) {
            program.formatShareText(context.resources)
        }
    }

    fun shareProject(context: Context, project: Project): Intent? {
        return ShareIntents.createShareIntent(context) {
            context.getString(R.string.share_project, project.title, project.permalink)
        }
    }

    fun shareEvent(context: Context, event: Event): Intent? {
        return ShareIntents.createShareIntent(context) {
            context.getString(R.string.share_event, event.title, event.permalink)
        }
    }

    /**
     * @param comment コメント。全体が140文字を超える場合は切り詰める。
     * @return ユーザーが入力したコメントを含む番組ツイートの文言
     */
    fun programShareText(context: Context, program: Program, comment: String): String {
        var text = getProgramSquareText(context, program, comment)
        // The 140 limit counts the whole formatted text. The comment loses text.length - 137
        // characters and gains "...", so a 150-character text drops 13 characters and adds 3,
        // giving 140.
        if (text.length > 140) {
            // The text is rebuilt rather than cut directly, so the permalink and the share text
            // stay whole.
            text = getProgramSquareText(context, program, comment.dropLast(text.length - 137) + "...")
        }
        return text
    }

    private fun getProgramSquareText(context: Context, program: Program, comment: String): String {
        // Same template choice as formatShareText: a non-null snsShareText is passed as an extra
        // argument.
        return program.snsShareText?.let {
            context.getString(R.string.share_comment, comment, program.permalink, it)
        } ?: context.getString(R.string.share_comment_no_share_text, comment, program.permalink)
    }
}
