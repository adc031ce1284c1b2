/*
 * Renders a project's cheer row. It uses the started and finished flags to choose one of three
 * states: an active cheer button, a disabled button with a start countdown, or a result text once
 * the project has ended. Each branch sets the visibility of all three state views, so a recycled
 * holder keeps nothing from an earlier binding. The incomplete policy label is shown or hidden
 * separately, after the state is chosen.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class ProjectCheerBinder(context: Context, private val project: Project, private val onClickAction: () -> Unit) :
        RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.CHEER) {
    override fun layoutResId() = R.layout.project_cheer_binder

    override fun onCreateViewHolder(v: View) = CheerViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder for this binder only ever creates a
        // CheerViewHolder.
        holder as CheerViewHolder

        val isStarted = project.isStarted
        val isFinished = project.isFinished

        // Every flag combination reaches exactly one branch. A project that is not started goes to
        // the second branch whatever its finished flag is, and one that is both started and
        // finished goes to the third.
        when {
            isStarted && !isFinished -> {
                // 応援するボタンを活性にする。
                holder.cheerButton.setThrottledClickListener { onClickAction() }
                holder.cheerButton.isEnabled = true
                holder.cheerButton.show()
                holder.endText.hide()
                holder.startCountdown.hide()
            }
            !isStarted -> {
                // 募集開始前なので、応援するボタンを非活性にする。
                holder.cheerButton.isEnabled = false
                holder.startCountdown.text = DateUtil.makeTextForProjectStartCountdown(project.startAt)
                holder.cheerButton.show()
                holder.endText.hide()
                holder.startCountdown.show()
            }
            isFinished -> {
                // 終了済みなので、応援するボタンを消す。
                if (project.totalPoint != null && project.goalPoint != null) {
                    holder.endText.show()
                    holder.endText.setText(
                    if (project.totalPoint!! >= project.goalPoint!!) {
                        R.string.project_completed
                    } else {
                        R.string.project_not_completed
                    })
                } else {
                    holder.endText.hide()
                }
                // This restores the enabled flag that a not-started binding of a recycled holder
                // may have cleared, even though the button is hidden here.
                holder.cheerButton.isEnabled = true
                holder.cheerButton.hide()
                holder.startCountdown.hide()
            }
        }

        // Codes 0 to 3 each select a policy string, and any other code falls back to the "nothing"
        // text. A null policy hides the label through the elvis branch, because the let block
        // itself returns Unit.
        project.incompletePolicy?.let {
            holder.incompletePolicy.show()
            holder.incompletePolicy.setText(
                    when (it) {
                        0 -> R.string.project_incomplete_policy_nothing
                        1 -> R.string.project_incomplete_policy_suitable
                        2 -> R.string.project_incomplete_policy_execute
                        3 -> R.string.project_incomplete_policy_return_coin
                        else -> R.string.project_incomplete_policy_nothing
                    })
        } ?: holder.incompletePolicy.hide()
    }

    class CheerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 終了状態を表示するテキストビュー。 */
        val endText: TextView by bindView(R.id.endText)
        /** 未達成時の処理ルールを表示するテキストビュー。 */
        val incompletePolicy: TextView by bindView(R.id.incompletePolicyText)
        /** 応援するボタンのテキストビュー。 */
        val cheerButton: TextView by bindView(R.id.cheerButton)
        /** 開始カウントダウンテキストビュー */
        val startCountdown: TextView by bindView(R.id.startCountdownText)
    }
}
