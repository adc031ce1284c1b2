/*
 * Renders one questionnaire answer choice as a RecyclerView row. Its background, text color and
 * gravity come from a QuestionnaireState value. The row shows the choice text and, optionally, its
 * chosen percentage, and passes taps with the choice to an optional callback.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import kotterknife.bindView

/**
 * アンケートの回答項目を表示するレイアウト
 */
class QuestionnaireBinder<V : ViewType>(context: Context,
                                            viewType: V,
                                            val questionnaireChoice: QuestionnaireChoice,
                                            private val type: QuestionnaireState,
                                            private val showPercentage: Boolean,
                                            val onClick: ((QuestionnaireChoice) -> Unit)? = null
) : RecyclerBinder<V>(context, viewType) {

    override fun layoutResId() = R.layout.questionnaire_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).let { viewHolder ->
            viewHolder.text.setText(questionnaireChoice.text)
            // A state supplies a background color, a drawable, or neither. If both were set, the
            // drawable, applied second, would win.
            type.backgroundColorId?.let { color ->
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, color))
            }
            type.backgroundDrawableId?.let { id ->
                holder.itemView.setBackgroundResource(id)
            }
            if (showPercentage) {
                viewHolder.percentage.show()
                viewHolder.percentage.text =
                        context.getString(R.string.player_questionnaire_percentage,
                                questionnaireChoice.chosenPercentage)
                viewHolder.percentage.setTextColor(ContextCompat.getColor(context,
                        type.textColorId))
            } else {
                // Hidden explicitly because a recycled holder may still show the percentage from
                // an earlier bind.
                viewHolder.percentage.hide()
            }

            viewHolder.text.gravity = type.textGravity
            // Text color is read as a ColorStateList, so a selector resource can vary by view
            // state. The percentage above uses only the plain color of the same id.
            viewHolder.text.setTextColor(ContextCompat.getColorStateList(
                    context, type.textColorId))

            // With a null onClick, the row is still clickable, but a tap does nothing.
            viewHolder.itemView.setThrottledClickListener {
                onClick?.invoke(questionnaireChoice)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView by bindView(R.id.questionnaireText)
        val percentage: TextView by bindView(R.id.percentageText)
    }

}
