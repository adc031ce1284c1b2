/*
 * Fills one list row showing a program's upcoming air date and time range, thumbnail, title with
 * an optional payment badge, channel name and status badges. Unlike the bonus row, it shows no
 * counts or progress bar, so bind only loads data and sets the click listener. The layout is
 * inflated in init before any bound view is read. A click reports the thumbnail's screen position
 * and width for the player transition.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.ui.util.extensions.loadProgramThumbnail
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.AspectRatioImageView

class UpcomingProgramItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    ProgramItemView(context, attrs, defStyleAttrs) {

    private val thumbnailImage: AspectRatioImageView by bindView(R.id.thumbnailImage)
    private val onairTimeText: TextView by bindView(R.id.onairTimeText)
    private val programTitle: TextView by bindView(R.id.programTitle)
    private val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)
    private val channelTitle: TextView by bindView(R.id.channelTitle)
    private val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)

    init {
        LayoutInflater.from(context).inflate(R.layout.project_bonus_program_upcoming_view, this, true)
        setBackgroundResource(R.drawable.selectable_black)
    }

    override fun bind(program: Program, onClick: ((PlayerSharedElement) -> Unit)?) {
        program.loadProgramThumbnail(thumbnailImage)

        // The start and end times feed two formatters, an upcoming-date text and a time range,
        // which upcoming_duration joins into one line.
        val airTimes = ApiDtoMapper.getStartEndTimes(program)
        val upcomingText = context.getString(
            R.string.upcoming_duration,
            airTimes.toTextForUpcomingDate().toUpcomingDateText(),
            airTimes.toTextForTimeRange()
        )
        onairTimeText.setText(upcomingText)

        // This is the same rule as the bonus row: any payment flag shows the badge and indents the
        // whole title by the badge width plus margin_x_small pixels.
        if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
            paymentStatusBadge.show()
            paymentStatusBadge.program = program
            val programTitle = SpannableString(program.title)
            val indentWidth = paymentStatusBadge.measureWidth() + context.resources.getDimensionPixelSize(jp.co.cyberagent.valencia.R.dimen.margin_x_small)
            programTitle.setSpan(IndentSpan(1, indentWidth), 0, program.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The local programTitle shadows the TextView property here, so this. is required; in
            // the else branch the name refers to the TextView again.
            this.programTitle.setText(programTitle)
        } else {
            paymentStatusBadge.hide()
            programTitle.setText(program.title)
        }

        // setText returns Unit, so the elvis runs only when channel is null and hides the title; a
        // non-null channel shows it again, which matters when the view is bound again.
        program.channel?.let { channelTitle.show(); this.channelTitle.setText(it.title) } ?: channelTitle.hide()
        programStatusBadgesLayout.addBadges(program)

        // The position is read at click time; with a null onClick nothing happens.
        setOnClickListener {
            val location = IntArray(2)
            thumbnailImage.getLocationOnScreen(location)
            onClick?.invoke(
                PlayerSharedElement(location[0], location[1], thumbnailImage.width, DisplayMode.THUMBNAIL)
            )
        }
    }
}
