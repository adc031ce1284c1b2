package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * Placeholder row for a project with no cheer history.
 */
class EmptyCheerHistoryBinder(context: Context) :
        b_2<ProjectItemViewType>(context, ProjectItemViewType.EMPTY_CHEER_HISTORY) {

    override fun a() = R.layout.project_cheer_history_empty_binder

    override fun a(v: View) = EmptyCheerHistoryViewHolder(v)

    /**
     * Nothing to bind, because the layout alone shows the empty state.
     */
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
    }

    class EmptyCheerHistoryViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
