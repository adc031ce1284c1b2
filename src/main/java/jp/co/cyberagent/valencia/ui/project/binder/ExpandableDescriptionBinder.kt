/*
 * Renders a description inside a RecyclerView item and clamps it to three lines behind a read-more
 * toggle when it would run longer. onBindViewHolder estimates the wrapped line count at the screen
 * width less the layout's horizontal padding, and shows the toggle only when that count passes
 * three. It then hands the chosen state to bindDescription, which sets the toggle label, the icon
 * rotation, maxLines and whether links are applied. The expanded flag belongs to the presenter, so
 * it persists across rebinds and is flipped by the toggle's click listener.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.rx.lifecycle.LifecyclePresenter
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.TextMeasurer
import jp.co.cyberagent.valencia.util.extensions.displaySize
import jp.co.cyberagent.valencia.util.extensions.isDisplayed
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.setVisible
import kotterknife.bindView

abstract class ExpandableDescriptionBinder<T : ViewType>
constructor(
    context: Context,
    viewType: T,
    private val description: String,
    private val extraText: String? = null
) : LifecyclePresenter<T>(context, viewType) {

    abstract class ExpandableDescriptionViewHolder(
        itemView: View,
        textResourceId: Int
    ) : RecyclerView.ViewHolder(itemView) {

        val descriptionLayout: RelativeLayout by bindView(R.id.descriptionLayout)
        val description: TextView by bindView(textResourceId)
        val toggleLayout: LinearLayout by bindView(R.id.toggleLayout)
        val toggleText: TextView by bindView(R.id.toggleText)
        val toggleIcon: AppCompatImageView by bindView(R.id.toggleIcon)
    }

    /**
     * Once true, onBindViewHolder skips measuring and binds the expanded state directly.
     */
    private var expanded = false

    fun onBindViewHolder(holder: RecyclerView.ViewHolder) {
        val holder = holder as ExpandableDescriptionViewHolder
        var collapsed = false
        if (!expanded) {
            // 折りたたまれるかの判定
            val w = (if (context.isLandscape) {
                context.displaySize.x
            } else {
                context.displaySize.x
            }) - (holder.descriptionLayout.paddingLeft + holder.descriptionLayout.paddingRight)
            var lineCount = 0
            // Counts lines paragraph by paragraph, with a blank paragraph counted as one line, and
            // stops once the running total passes three; the taken list is discarded and only
            // lineCount matters. E.g. paragraphs of 2, 1 and 2 lines give totals of 2, 3, then 5,
            // so measurement stops and the text is collapsed.
            description.split('\n')
                    .takeWhile {
                        lineCount += if (it.isBlank()) 1
                        else TextMeasurer.measureLineCount(it, holder.description.textSize, w)
                        lineCount <= 3
                    }
            collapsed = lineCount > 3
            holder.toggleLayout.setVisible(collapsed)
            // Text that fits is bound in the expanded form, with unlimited lines and links.
            bindDescription(holder, !collapsed)
        } else {
            bindDescription(holder, expanded)
        }
        // The new state is derived from the field before it is flipped, so the shown label and the
        // stored flag stay in step.
        holder.toggleLayout.setOnClickListener {
            bindDescription(holder, !expanded)
            expanded = !expanded
        }
    }

    private fun bindDescription(holder: ExpandableDescriptionViewHolder, expanded: Boolean) {
        if (expanded) {
            holder.toggleText.setText(R.string.project_bonus_programs_close)
            holder.toggleIcon.rotation = 180f
            holder.description.maxLines = Int.MAX_VALUE
            holder.description.setTextWithAutoLinks(description)
            holder.description.requestLayout()
            holder.description
        } else {
            holder.toggleText.setText(R.string.main_read_more)
            holder.toggleIcon.rotation = 0f
            // Same three-line threshold that onBindViewHolder uses to decide whether the toggle is
            // needed.
            holder.description.maxLines = 3
            if (holder.toggleLayout.isDisplayed()) {
                // トグル表示中はリンクなしのテキストを使う
                holder.description.text = description
            } else {
                // Reached only when the toggle is hidden, so the clamped text still gets links.
                holder.description.setTextWithAutoLinks(description)
            }
        }
        holder.description.requestLayout()
        holder.description.invalidate()
    }

    companion object
}
