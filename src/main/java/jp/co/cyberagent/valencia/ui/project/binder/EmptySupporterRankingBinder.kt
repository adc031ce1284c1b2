/*
 * Supplies a fixed placeholder row for the supporter ranking list. It inflates one layout and
 * wraps it in a holder with no fields.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class EmptySupporterRankingBinder(
    context: Context
) : RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.EMPTY_SUPPORTER_RANKING) {
    override fun layoutResId(): Int = R.layout.project_supporter_ranking_empty_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = createHolder(view)

    /**
     * Left empty because the holder has no views to fill, so the row looks the same at every
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {}

    fun createHolder(v: View) = EmptySupporterRankingViewHolder(v)

    class EmptySupporterRankingViewHolder(v: View): RecyclerView.ViewHolder(v)
}
