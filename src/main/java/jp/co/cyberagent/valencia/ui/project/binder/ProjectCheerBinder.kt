package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import b.a
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * Shows the cheer button, the start countdown or the finished result depending on the project
 * period, plus the incomplete-policy text below them.
 */
class ProjectCheerBinder(context: Context, private val project: Project, private val onClickAction: () -> Unit) :
        b_2<ProjectItemViewType>(context, ProjectItemViewType.CHEER) {
    override fun a() = R.layout.project_cheer_binder

    override fun a(v: View) = CheerViewHolder(v)

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CheerViewHolder

        val isStarted = project.isStarted
        val isFinished = project.isFinished

        // Branch order matters: a project not yet started takes the second branch even if
        // isFinished is also true, so the third branch only sees started and finished projects.
        // Each branch sets the visibility of all three views because the holder may be recycled
        // from a row in another state.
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
                holder.cheerButton.isEnabled = true
                holder.cheerButton.hide()
                holder.endText.show()
                holder.startCountdown.hide()
            }
        }

        // A null policy hides the text. Codes outside 0 to 3 fall back to the same string as 0.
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
        val endText: TextView by a(R.id.endText)
        /** 未達成時の処理ルールを表示するテキストビュー。 */
        val incompletePolicy: TextView by a(R.id.incompletePolicyText)
        /** 応援するボタンのテキストビュー。 */
        val cheerButton: TextView by a(R.id.cheerButton)
        /** 開始カウントダウンテキストビュー */
        val startCountdown: TextView by a(R.id.startCountdownText)
    }
}
