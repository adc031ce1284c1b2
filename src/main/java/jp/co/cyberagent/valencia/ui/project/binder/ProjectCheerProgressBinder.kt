/*
 * Binds the project progress view. It passes the previous project state, whether this is the first
 * bind, and a delay of 700 when a cheer just happened. On non-tablet devices it also widens the
 * view to the screen's short side minus its horizontal margins.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.view.ProjectProgressView
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.co.cyberagent.valencia.util.extensions.isTablet

/**
 * プロジェクト詳細のプログレスバー表示部分のアダプタ。
 *
 * @param project 表示に最低限必要なプロジェクト。
 * @param previousProject プログレスバーのアニメーションのために直前のプロジェクトの状態。
 * @param cheered プログレスバーのアニメーションのために直前に応援したかどうか。
 */
class ProjectCheerProgressBinder(
        context: Context,
        private val project: Project,
        private val previousProject: Project? = null,
        private val cheered: Boolean = false
) : RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.CHEER_PROGRESS) {

    /** ビューホルダーへのバインドが実行済みかどうか。 */
    private var bound = false

    override fun layoutResId() = R.layout.project_cheer_progress_binder

    override fun onCreateViewHolder(v: View) = CheerProgressViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CheerProgressViewHolder

        // プロジェクト情報を更新
        holder.projectProgress.updateProgress(
                project, previousProject, !bound, if (cheered) 700L else 0L)
        bound = true

        // タブレット以外では、画面の短辺からマージンを除いた幅にする
        if (!context.isTablet) {
            // The cast requires the view's layout params to be FrameLayout.LayoutParams.
            holder.projectProgress.layoutParams = (holder.projectProgress.layoutParams as FrameLayout.LayoutParams).apply {
                val realDisplaySize = DisplayUtils.getRealDisplaySize()
                // For example, a 1080x1920 display with 32px left and right margins gives 1080 -
                // 64 = 1016. Taking the minimum of x and y yields the same width in either
                // orientation.
                width = minOf(realDisplaySize.x, realDisplaySize.y) - (leftMargin + rightMargin)
            }
        }
    }

    class CheerProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val projectProgress: ProjectProgressView by bindView(R.id.projectProgressView)
    }
}
