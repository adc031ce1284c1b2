/*
 * Supplies the RecyclerView row for the EMPTY_CHEER_HISTORY view type by inflating a fixed layout
 * that binds no data.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class EmptyCheerHistoryBinder(context: Context) :
        RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.EMPTY_CHEER_HISTORY) {

    override fun layoutResId() = R.layout.project_cheer_history_empty_binder

    override fun onCreateViewHolder(v: View) = EmptyCheerHistoryViewHolder(v)

    /**
     * There is nothing to bind because the layout is static, so the holder and position are
     * ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    class EmptyCheerHistoryViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
