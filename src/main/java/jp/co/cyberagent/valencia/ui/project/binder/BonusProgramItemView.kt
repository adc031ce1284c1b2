/*
 * Fills one list row for a bonus program with its thumbnail, title and optional payment badge,
 * view and comment counts, air status, channel name and status badges, plus a watch-progress bar
 * for archives. The layout is inflated in init. The bound child views are looked up lazily on
 * first read, so the durationTextBottomMargin initializer must stay after init. bind may run again
 * on the same view, so each branch sets all the state it touches: visibility, width and margin.
 * The click listener passes the thumbnail's screen position to the player.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotterknife.bindView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.ui.util.view.ProgramThumbnailView
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.setMargins
import jp.co.cyberagent.valencia.util.extensions.formatCount
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class BonusProgramItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    ProgramItemView(context, attrs, defStyleAttrs) {

    private val programThumbnail: ProgramThumbnailView by bindView(R.id.programThumbnailView)
    private val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)

    private val programTitleText: TextView by bindView(R.id.programTitleText)
    private val viewingCountText: CompoundIconTextView by bindView(R.id.viewingCountText)
    private val commentCountText: CompoundIconTextView by bindView(R.id.commentCountText)
    private val startAtText: TextView by bindView(R.id.startAtText)
    private val channelTitleText: TextView by bindView(R.id.channelTitleText)
    private val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)
    private val programProgressView: View by bindView(R.id.programProgressView)
    private val programBackgroundProgressView: View by bindView(R.id.programBackgroundProgressView)
    // Both are Float pixel values from getDimension; thumbnailSmallWidth is the full width that
    // the progress bar is scaled against.
    private val thumbnailSmallWidth = context.resources.getDimension(R.dimen.thumbnail_small_width)
    private val marginXSmall = context.resources.getDimension(R.dimen.margin_x_small)

    init {
        LayoutInflater.from(context).inflate(R.layout.project_bonus_program_item_view, this, true)
        setBackgroundResource(R.drawable.selectable_black)
    }

    // Records the layout's own bottom margin before any bind changes it, so the else branch can
    // restore it; it is 0 if the params carry no margins.
    private val durationTextBottomMargin =
        (programThumbnail.programDurationText.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    override fun bind(program: Program, onClick: ((PlayerSharedElement) -> Unit)?) {
        programThumbnail.program = program

        // タイトル
        if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
            paymentStatusBadge.show()
            paymentStatusBadge.program = program
            val programTitle = SpannableString(program.title)
            // The indent is the badge's measured width plus margin_x_small in pixels, and the span
            // covers the whole title.
            val indentWidth = paymentStatusBadge.measureWidth() + context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
            programTitle.setSpan(IndentSpan(1, indentWidth), 0, program.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            programTitleText.setText(programTitle)
        } else {
            paymentStatusBadge.hide()
            programTitleText.setText(program.title)
        }

        viewingCountText.setText(program.viewCount.formatCount())

        // When comments are disabled, the count is hidden entirely rather than shown as a number.
        if (program.isDisabledComment) {
            commentCountText.hide()
        } else {
            commentCountText.show()
            commentCountText.setText(program.commentCount.formatCount())
        }

        startAtText.setText(ApiDtoMapper.getAirStatusText(program))
        channelTitleText.setText(program.channel?.title)
        programStatusBadgesLayout.addBadges(program)

        // The thumbnail position is read at click time, so it reflects any scrolling since bind;
        // with a null onClick a click does nothing.
        setOnClickListener {
            val location = IntArray(2)
            programThumbnail.getLocationOnScreen(location)
            onClick?.invoke(
                PlayerSharedElement(location[0], location[1], programThumbnail.width, DisplayMode.THUMBNAIL)
            )
        }

        val airTime = program.airTime
        val lastPosition = program.footprint?.lastPosition
        // The bar needs an archive plus both airTime and lastPosition; if any is missing, the else
        // branch runs.
        if (program.isArchive && airTime != null && lastPosition != null) {
            val layoutParams = programProgressView.layoutParams
            // Width scales with the watched fraction: a 200px thumbnail with lastPosition 30 and
            // airTime 120 gives 200 * 30 / 120 = 50px.
            layoutParams.width = (thumbnailSmallWidth * lastPosition / airTime).toInt()
            programProgressView.layoutParams = layoutParams
            programBackgroundProgressView.show()
            programProgressView.show()
            // While the bar is shown, the duration text's bottom margin becomes marginXSmall; the
            // else branch restores the layout's value.
            programThumbnail.programDurationText.setMargins(bottom = marginXSmall.toInt())
        } else {
            // The width is reset to 0 as well as hidden, so a view bound again keeps no bar from
            // an earlier program.
            val layoutParams = programProgressView.layoutParams
            layoutParams.width = 0
            programProgressView.layoutParams = layoutParams
            programProgressView.hide()
            programBackgroundProgressView.hide()
            programThumbnail.programDurationText.setMargins(bottom = durationTextBottomMargin)
        }
    }
}
