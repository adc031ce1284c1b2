/*
 * Binds one program into a home-list card: thumbnail, channel icon, air-time text, title with an
 * optional payment badge, channel name and status badges. Each bind copies data from the
 * constructor's program into the holder's views. Taps are handed to the optional callbacks, either
 * with the thumbnail's on-screen position or with the channel icon view. After the title is laid
 * out, a one-shot observer sets the badge row's bottom padding from the title's line count.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.globalLayouts
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadProgramThumbnail
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.AspectRatioImageView
import kotterknife.bindView

/**
 * Holds a single Program for its whole life. The two callbacks may be null, in which case taps are
 * ignored, apart from the transition name the channel icon still receives.
 */
class AttentionProgramBinder(
        context: Context,
        val program: Program,
        val onClick: ((PlayerSharedElement) -> Unit)?,
        val onChannelIconClick: ((ImageView) -> Unit)?) :
        jp.rx.lifecycle.LifecyclePresenter<RecommendViewType>(context, RecommendViewType.ATTENTION_PROGRAM) {

    override fun layoutResId(): Int = R.layout.home_attention_program_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from onCreateViewHolder below; any other holder type
        // throws ClassCastException.
        val viewHolder = holder as ViewHolder
        program.loadProgramThumbnail(viewHolder.thumbnailImage)

        // The channel icon is loaded only when the program has a channel, and cleared otherwise.
        if (program.channel == null) viewHolder.channelIconImage.setImageDrawable(null)
        program.channel?.let { channel ->
            channel.loadChannelImage(viewHolder.channelIconImage, 1)
        }

        // Upcoming programs get the upcoming_duration string, filled with the date text and the
        // time range. All others get a single range text built from the same start and end times.
        viewHolder.onairTimeText.text = ApiDtoMapper.getStartEndTimes(program).let {
            if (program.isUpcoming) {
                context.getString(
                        R.string.upcoming_duration,
                        it.toTextForUpcomingDate().toUpcomingDateText(),
                        it.toTextForTimeRange())
            } else {
                it.toTextForRange()
            }
        }

        // The payment badge appears when any of the three flags is set.
        if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
            viewHolder.paymentStatusBadge.show()
            // The program is assigned before measureWidth() is called, so the measurement is taken
            // with the badge already holding its program.
            viewHolder.paymentStatusBadge.program = program
            val titleTextSpanned = SpannableString(program.title)
            // The indent equals the badge width plus a small margin. For example, a 40px badge
            // with a 4px margin_x_small indents the title by 44px, so the text starts beside the
            // badge instead of under it.
            val badgePadding = viewHolder.paymentStatusBadge.measureWidth() +
                    context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
            titleTextSpanned.setSpan(
                    IndentSpan(1, badgePadding), 0, program.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewHolder.programTitleText.text = titleTextSpanned
        } else {
            // Assigning a plain title here also replaces any indented span left from an earlier
            // bind of a recycled holder.
            viewHolder.paymentStatusBadge.hide()
            viewHolder.programTitleText.text = program.title
        }

        viewHolder.channelTitleText.text = program.channel?.title
        viewHolder.programStatusBadgesLayout.addBadges(program, true)

        holder.itemView.setOnClickListener {
            // The location is read at tap time, so after scrolling lm[0] and lm[1] still give the
            // thumbnail's current screen x and y.
            val lm = IntArray(2)
            viewHolder.thumbnailImage.getLocationOnScreen(lm)
            onClick?.invoke(
                    PlayerSharedElement(
                            x = lm[0],
                            y = lm[1],
                            width = viewHolder.thumbnailImage.width,
                            previewType = DisplayMode.PICK_UP))
        }
        viewHolder.channelIconImage.setOnClickListener {
            // The name is built from the channel id at tap time. A program with no channel yields
            // "attention_program_null".
            ViewCompat.setTransitionName(viewHolder.channelIconImage, "attention_program_${program.channel?.id}")
            onChannelIconClick?.invoke(viewHolder.channelIconImage)
        }
        // Once the title is laid out, pad the badges by one line when the title fits on a single line
        viewHolder.programTitleText.globalLayouts().map { viewHolder.programTitleText.height }
                .filter { height -> height > 0 }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe {
                    // The height > 0 filter skips layout passes made before the title has a size,
                    // and firstElement() stops after the first match, so this runs once per bind.
                    if (viewHolder.programTitleText.lineCount == 1) {
                        viewHolder.programStatusBadgesLayout.setPadding(0, 0, 0, viewHolder.programTitleText.lineHeight)
                    } else {
                        // The padding is cleared explicitly because a recycled holder may still
                        // carry the one-line padding from a previous program.
                        viewHolder.programStatusBadgesLayout.setPadding(0, 0, 0, 0)
                    }
                }
    }

    /**
     * Each view is looked up by id on first access through kotterknife's bindView and cached for
     * that holder.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImage by bindView<AspectRatioImageView>(R.id.thumbnailImage)
        val channelIconImage by bindView<ImageView>(R.id.channelIconImage)
        val onairTimeText by bindView<TextView>(R.id.onairTimeText)
        val paymentStatusBadge by bindView<PaymentStatusBadgeView>(R.id.paymentStatusBadge)
        val programTitleText by bindView<TextView>(R.id.programTitleText)
        val channelTitleText by bindView<TextView>(R.id.channelTitleText)
        val programStatusBadgesLayout by bindView<ProgramStatusBadgesLayout>(R.id.programStatusBadgesLayout)
    }
}
