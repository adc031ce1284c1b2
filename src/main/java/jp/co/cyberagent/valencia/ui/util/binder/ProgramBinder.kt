/*
 * Binds a Program into a list row. The row shows the thumbnail, a payment badge with an indented
 * title, view and comment counts, air status, channel title, status badges, and a playback
 * progress bar for archived programs. The thumbnail width and a small margin are read once per
 * binder, and the background is set once per holder. onBindViewHolder sets each conditional view
 * in both branches so recycled holders are fully reset. Row clicks report the thumbnail's
 * on-screen position and width to thumbnailClickListener. getSuffix and getExtra give the program
 * id and the program itself to the base class.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.ui.util.view.ProgramThumbnailView
import jp.co.cyberagent.valencia.util.extensions.formatCount
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setMargins
import jp.co.cyberagent.valencia.util.extensions.show
import jp.satorufujiwara.binder.ViewType
import kotterknife.bindView

@Suppress("MemberVisibilityCanPrivate")
open class ProgramBinder<V : ViewType>(
    context: Context,
    viewType: V,
    val program: Program,
    val thumbnailClickListener: ((PlayerSharedElement) -> Unit)? = null,
    private val backgroundResId: Int = R.color.selectable_black
) : DiffRecyclerBinder<V>(context, viewType) {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programThumbnail by bindView<ProgramThumbnailView>(R.id.programThumbnailView)
        val paymentStatusBadge by bindView<PaymentStatusBadgeView>(R.id.paymentStatusBadge)
        val programTitleText by bindView<TextView>(R.id.programTitleText)
        val viewingCountText by bindView<CompoundIconTextView>(R.id.viewingCountText)
        val commentCountText by bindView<CompoundIconTextView>(R.id.commentCountText)
        val startAtText by bindView<TextView>(R.id.startAtText)
        val channelTitleText by bindView<TextView>(R.id.channelTitleText)
        val programStatusBadgesLayout by bindView<ProgramStatusBadgesLayout>(R.id.programStatusBadgesLayout)
        val programProgressView by bindView<View>(R.id.programProgressView)
        val programBackgroundProgressView by bindView<View>(R.id.programBackgroundProgressView)
        /**
         * This is read while the holder is being built, before any bind has changed the margin, so
         * it keeps the layout's original bottom margin for the non-archive branch to restore.
         * Reading it also triggers the lazy lookup of programThumbnail. If the layout params are
         * not MarginLayoutParams, it is 0.
         */
        val durationTextBottomMargin =
            (programThumbnail.programDurationText.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    /**
     * getDimension returns a Float in pixels, which keeps the later progress math in floating
     * point.
     */
    private val thumbnailWidth = context.resources.getDimension(R.dimen.thumbnail_small_width)
    private val marginXSmall = context.resources.getDimension(R.dimen.margin_x_small)

    override fun layoutResId(): Int = R.layout.program_binder

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder =
        ViewHolder(itemView).apply {
            itemView.setBackgroundResource(backgroundResId)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        with(holder as ViewHolder) {
            programThumbnail.program = program
            // Subscription or support programs get the payment badge, and every other program
            // hides it and shows the plain title.
            if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
                paymentStatusBadge.show()
                paymentStatusBadge.program = program
                val titleText = SpannableString(program.title)
                // The badge is measured here in pixels, and margin_x_small is added as a gap
                // between the badge and the title.
                val paymentStatusWidth = paymentStatusBadge.measureWidth() + context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
                // The span covers the whole title and is given the badge width plus the gap.
                titleText.setSpan(IndentSpan(1, paymentStatusWidth), 0, program.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                programTitleText.text = titleText
            } else {
                paymentStatusBadge.hide()
                programTitleText.text = program.title
            }
            viewingCountText.text = program.viewCount.formatCount()
            if (program.isDisabledComment) {
                commentCountText.hide()
            } else {
                commentCountText.show()
                commentCountText.text = program.commentCount.formatCount()
            }
            startAtText.text = ApiDtoMapper.getAirStatusText(program)
            // channel is nullable, and a null channel leaves the TextView empty.
            channelTitleText.text = program.channel?.title
            programStatusBadgesLayout.addBadges(program)

            itemView.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it reflects
                // the current scroll position. point[0] is x and point[1] is y.
                val point = IntArray(2)
                programThumbnail.getLocationOnScreen(point)
                thumbnailClickListener?.invoke(
                        PlayerSharedElement(point[0], point[1], programThumbnail.width, DisplayMode.THUMBNAIL)
                )
            }

            val airTime = program.airTime
            val lastPlayedBackPosition = program.footprint?.lastPosition

            // The bar is drawn only for archived programs that have both an airTime and a saved
            // footprint position.
            if (program.isArchive && airTime != null && lastPlayedBackPosition != null) {
                // Scale the progress bar to the played-back share of the thumbnail width
                programProgressView.layoutParams = programProgressView.layoutParams.apply {
                    // Because thumbnailWidth is a Float, the multiplication happens first in
                    // floating point. For example, a 160px thumbnail with lastPosition 300 and
                    // airTime 1200 gives 40px.
                    width = (thumbnailWidth * lastPlayedBackPosition / airTime).toInt()
                }

                programBackgroundProgressView.show()
                programProgressView.show()

                // While the bar shows, the duration text's bottom margin is switched to
                // margin_x_small, and the other branch restores the value captured in the holder.
                programThumbnail.programDurationText.setMargins(bottom = marginXSmall.toInt())
            } else {
                // The width is reset to 0 so a recycled holder never keeps the last archive's
                // progress width.
                programProgressView.layoutParams = programProgressView.layoutParams.apply {
                    width = 0
                }
                programProgressView.hide()
                programBackgroundProgressView.hide()
                programThumbnail.programDurationText.setMargins(bottom = durationTextBottomMargin)
            }
        }
    }

    /**
     * Returns the program id, as ChannelBinder does with the channel id.
     */
    override fun getSuffix(): Any? {
        return program.id
    }

    override fun getExtra(): Any? {
        return program
    }
}
