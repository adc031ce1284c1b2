/*
 * Holds the RxJava consumers that the channel screen subscribes to. ChannelSectionsConsumer takes
 * the on-air, upcoming and archive program lists together with the channel, and rebuilds the
 * fragment's adapter sections from them, reading the fragment's adapter, screenId and actions on
 * each call. NotificationToggleConsumer reports a changed notification setting with a toast and a
 * tracking event. The three scroll consumers are stateless objects that each send one tracking
 * event for the given channel.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewCompat
import android.widget.TextView
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelItemType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRowType
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder

/** Rows shown per program section; the section title opens the full list when there are more. */
private const val SECTION_LIMIT = 3

/**
 * Shows the channel's on-air, upcoming and archive sections (ChannelFragment's "Set Projects data"), each
 * with at most [SECTION_LIMIT] programs under a title that opens the full list.
 */
internal class ChannelSectionsConsumer(private val fragment: ChannelFragment, private val context: Context)
    : Consumer<Pair<Triple<List<Program>, List<Program>, List<Program>>, Channel>> {

    /**
     * Each section is handled on its own. A non-empty list is passed to replaceAll as a header
     * followed by at most SECTION_LIMIT program rows, and an empty list removes that row type. For
     * example, 5 upcoming programs give a header with the read-more flag set plus 3 rows, while
     * exactly 3 give 3 rows with the flag cleared.
     */
    override fun accept(value: Pair<Triple<List<Program>, List<Program>, List<Program>>, Channel>) {
        val (lists, channel) = value
        val (onair, upcoming, archive) = lists
        val adapter = fragment.adapter
        val screenId = fragment.screenId
        // Returns a lambda that captures the program, so each row launches its own program with
        // the shared element that the binder hands back.
        fun play(program: Program) = { element: PlayerSharedElement -> fragment.playerAction.launch(program, element) }

        if (onair.isNotEmpty()) {
            // The read-more click opens the program list with true for the on-air list and passes
            // the title's transition name for the shared-element change.
            val header = SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_onair_program,
                    onair.size > SECTION_LIMIT, onReadMoreClick = { titleText: TextView ->
                fragment.mainAction.postChangeFragment(ChannelProgramListFragment.newInstance(screenId, channel, true,
                        ViewCompat.getTransitionName(titleText)), titleText)
            })
            adapter.replaceAll(ChannelRowType.ONAIR, listOf(header) +
                    onair.take(SECTION_LIMIT).map { ProgramBinder(context, ChannelItemType.PROGRAM, it, play(it)) })
        } else {
            adapter.removeAll(ChannelRowType.ONAIR)
        }

        // Upcoming rows use ChannelItemType.UPCOMING and open ChannelUpcomingListFragment, unlike
        // the on-air and archive sections, which use PROGRAM rows.
        if (upcoming.isNotEmpty()) {
            val header = SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_upcoming,
                    upcoming.size > SECTION_LIMIT, onReadMoreClick = { titleText: TextView ->
                fragment.mainAction.postChangeFragment(ChannelUpcomingListFragment.newInstance(screenId, channel,
                        ViewCompat.getTransitionName(titleText)), titleText)
            })
            adapter.replaceAll(ChannelRowType.UPCOMING, listOf(header) +
                    upcoming.take(SECTION_LIMIT).map { ProgramBinder(context, ChannelItemType.UPCOMING, it, play(it)) })
        } else {
            adapter.removeAll(ChannelRowType.UPCOMING)
        }

        if (archive.isNotEmpty()) {
            // The archive section opens the same list fragment as on-air, but with false.
            val header = SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_archive_program,
                    archive.size > SECTION_LIMIT, onReadMoreClick = { titleText: TextView ->
                fragment.mainAction.postChangeFragment(ChannelProgramListFragment.newInstance(screenId, channel, false,
                        ViewCompat.getTransitionName(titleText)), titleText)
            })
            adapter.replaceAll(ChannelRowType.ARCHIVE, listOf(header) +
                    archive.take(SECTION_LIMIT).map { ProgramBinder(context, ChannelItemType.PROGRAM, it, play(it)) })
        } else {
            adapter.removeAll(ChannelRowType.ARCHIVE)
        }
        // One full refresh runs after all three sections are updated, even when every list was
        // empty and every section was removed.
        adapter.notifyDataSetChanged()
    }
}

/** Shows the new notification state of the followed channel and tracks it. */
internal class NotificationToggleConsumer(private val activity: FragmentActivity?) : Consumer<Pair<Boolean, Channel>> {
    override fun accept(value: Pair<Boolean, Channel>) {
        val (notifiable, channel) = value
        // With no activity the toast is skipped, but the tracking call below still runs.
        activity?.let {
            ToastUtil.show(it, if (notifiable) R.string.channel_notification_on else R.string.channel_notification_off)
        }
        AppTracking.trackEditFollowChannel(channel, notifiable)
    }
}

/** Tracks the subscription suggestion scrolled into view. */
internal object ChannelSubscriptionScrollConsumer : Consumer<Channel> {
    /**
     * The same tracking call as ChannelSecondaryScrollConsumer, differing only in the "channel"
     * label.
     */
    override fun accept(channel: Channel) = AppTracking.trackSubscriptionDisplay(channel, "channel")
}

/** Tracks the members' benefit section scrolled into view. */
internal object ChannelChargedScrollConsumer : Consumer<Channel> {
    override fun accept(channel: Channel) = AppTracking.trackChannelMemberBenefitView(channel)
}

/** Tracks the subscription suggestion under the members' benefit scrolled into view. */
internal object ChannelSecondaryScrollConsumer : Consumer<Channel> {
    override fun accept(channel: Channel) = AppTracking.trackSubscriptionDisplay(channel, "channelMemberBenefit")
}
