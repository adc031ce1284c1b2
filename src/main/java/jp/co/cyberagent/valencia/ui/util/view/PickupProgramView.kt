/*
 * A RelativeLayout that inflates its own child layout and, each time it is attached to a window,
 * fills those children from `program`: thumbnail, channel icon, on-air time, payment badge, title,
 * channel title and status badges. All binding runs in onAttachedToWindow, so `program` must be
 * assigned before the view is attached. Assigning a new program to an attached view changes
 * nothing on screen until the view is attached again.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotlin.properties.Delegates

class PickupProgramView : RelativeLayout {

    val thumbnailImage: ImageView by bindView(R.id.thumbnailImage)
    private val channelIconImage: ImageView by bindView(R.id.channelIconImage)
    private val onairTimeText: TextView by bindView(R.id.onairTimeText)
    private val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)
    private val programTitleText: TextView by bindView(R.id.programTitleText)

    private val channelTitleText: TextView by bindView(R.id.channelTitleText)
    private val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)

    /**
     * Reading this before it is assigned throws IllegalStateException from Delegates.notNull,
     * which is what onAttachedToWindow would hit if the view were attached too early.
     */
    var program: Program by Delegates.notNull()

    /**
     * The shorter constructors delegate to the three-argument one, so inflation and the background
     * are set up whichever one the framework calls.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // bindView properties above find them lazily on first access.
        LayoutInflater.from(context).inflate(
            R.layout.category_pickup_program_view,
            this,
            true
        )
        setBackgroundResource(R.drawable.selectable_black)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Thumbnail image
        program.suitableThumbnailUrl?.let { thumbnailUrl ->
            thumbnailUrl.loadPlayerPreview(thumbnailImage)
        }

        // Icon image
        program.channel?.let { channel ->
            channel.loadChannelImage(channelIconImage, 1)
        }

        // OnAir time
        val startEnd = ApiDtoMapper.getStartEndTimes(program)
        // Upcoming programs get a date prefix and a time range combined through the
        // upcoming_duration string. Every other program gets a single range text.
        onairTimeText.text = if (program.isUpcoming) {
            val prefix = startEnd.toTextForUpcomingDate().toUpcomingDateText()
            context.getString(
                R.string.upcoming_duration,
                prefix,
                startEnd.toTextForTimeRange()
            )
        } else {
            startEnd.toTextForRange()
        }

        // The badge is shown if any one of the three payment flags is true.
        if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
            // Payment  Badge
            paymentStatusBadge.show()
            paymentStatusBadge.program = this.program

            // Add first line indent if title is displayed below paymentBadge
            val span = SpannableString(program.title)
            // The first-line indent is the badge's measured width plus the small margin. For
            // example, a 120 px badge and an 8 px margin give 128 px, so the title's first line
            // starts past the badge.
            val indent = paymentStatusBadge.measureWidth() + context.resources.getDimensionPixelSize(
                R.dimen.margin_x_small
            )
            // The span covers the whole title, from index 0 to its length.
            span.setSpan(IndentSpan(1, indent), 0, program.title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            programTitleText.text = span
        } else {
            // The plain title is assigned here so that no indent span from an earlier attach stays
            // on the text.
            paymentStatusBadge.hide()
            programTitleText.text = program.title
        }

        // With no channel the text is set to null, and the TextView then shows nothing.
        channelTitleText.text = program.channel?.title
        // addBadges clears the layout before adding, so attaching again does not duplicate badges.
        programStatusBadgesLayout.addBadges(program)
    }
}
