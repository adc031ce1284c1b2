/*
 * Binds one Program into a list row: thumbnail, an optional air-time line, a title that makes room
 * for a payment badge on paid programs, an optional channel name and status badges. A tap reports
 * the thumbnail's on-screen position and width to onPlayClick. Subclasses can replace the time
 * text through getTimeRangeText. The row's layout must hold every view id that ProgramViewHolder
 * binds.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.extensions.loadProgramThumbnail
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.AspectRatioImageView

abstract class BaseProgramBinder<V : ViewType> constructor(
    context: Context,
    viewType: V,
    open val program: Program,
    open val onPlayClick: ((PlayerSharedElement) -> Unit)?
) : DiffRecyclerBinder<V>(context, viewType) {
    private val textMarginLeft by lazy {
        context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
    }

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return ProgramViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast fails with ClassCastException if the holder was not made by onCreateViewHolder
        // below.
        holder as ProgramViewHolder
        program.loadProgramThumbnail(holder.thumbnailImage)

        val onairText = getTimeRangeText()
        // Every optional view is shown or hidden on each bind, because RecyclerView reuses holders
        // and a row would otherwise keep the visibility left by the previous program. A null or
        // blank time text hides the line.
        if (onairText.isNullOrBlank()) {
            holder.onairTimeText.hide()
        } else {
            holder.onairTimeText.show()
            holder.onairTimeText.text = onairText
        }
        // The badge appears when any one of the three flags is set. Otherwise the badge is hidden
        // and the title is set as plain text with no span.
        if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
            holder.paymentStatusBadge.show()
            holder.paymentStatusBadge.program = program
            val programTitle = program.title
            val spannableString = SpannableString(programTitle)
            // Indent the first line so the title starts after the payment badge
            val spanIndent = holder.paymentStatusBadge.measureWidth() +
                context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
            // The indent is the badge's measured width plus the small margin: for example, a 120
            // px badge and an 8 px margin push the first line in by 128 px. The span covers the
            // whole title.
            spannableString.setSpan(
                IndentSpan(1, spanIndent),
                0, program.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.programTitle.text = spannableString
        } else {
            holder.paymentStatusBadge.hide()
            holder.programTitle.text = program.title
        }
        val channel = program.channel
        if (channel != null) {
            holder.channelTitle.show()
            holder.channelTitle.text = channel.title
        } else {
            holder.channelTitle.hide()
        }
        holder.programStatusBadgesLayout.addBadges(program)

        // The location is read when the row is tapped, not when it is bound, so it reflects any
        // scrolling since binding. With no onPlayClick the tap does nothing.
        holder.itemView.setOnClickListener {
            val location = IntArray(2)
            val thumbnail = holder.thumbnailImage
            thumbnail.getLocationOnScreen(location)
            onPlayClick?.invoke(
                PlayerSharedElement(
                    location[0],
                    location[1],
                    thumbnail.width,
                    DisplayMode.THUMBNAIL))
        }
    }

    /**
     * An override that returns null or a blank string hides the air-time text in onBindViewHolder.
     */
    protected open fun getTimeRangeText(): String? {
        return ApiDtoMapper.getStartEndTimes(program).toTextForTimeRange()
    }

    /**
     * Binders for the same program id give equal suffixes, while the extra carries the whole
     * program.
     */
    override fun getSuffix(): Any? {
        return program.id
    }

    override fun getExtra(): Any? {
        return program
    }

    open class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImage: AspectRatioImageView by bindView(R.id.thumbnailImage)
        val onairTimeText: TextView by bindView(R.id.onairTimeText)
        val programTitle: TextView by bindView(R.id.programTitle)
        val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)
        val channelTitle: TextView by bindView(R.id.channelTitle)
        val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)
    }
}
