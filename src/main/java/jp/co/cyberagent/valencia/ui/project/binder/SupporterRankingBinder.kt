package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import b.a
import java.text.NumberFormat
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.R
class SupporterRankingBinder(
        context: Context,
        private val rank: Int,
        private val supporterRanking: SupporterRanking
) : b_2<ProjectItemViewType>(context, ProjectItemViewType.SUPPORTER_RANKING) {
    override fun a(): Int = R.layout.project_supporter_ranking_binder

    override fun a(view: View): RecyclerView.ViewHolder = createHolder(view)

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SupporterRankingViewHolder
        // The rank comes from the constructor, not from the adapter position.
        viewHolder.rank.text = rank.toString()

        val displayName = supporterRanking.user.displayName

        // A null or empty display name falls back to the guest label.
        viewHolder.displayName.text = if (displayName.isNullOrEmpty()) g().getString(R.string.project_supporter_guest) else supporterRanking.user.displayName
        // Points use locale grouping, e.g. 1500 becomes "1,500".
        viewHolder.point.text = g().getString(R.string.project_formatted_point, NumberFormat.getNumberInstance().format(supporterRanking.point))
    }

    fun createHolder(v: View) = SupporterRankingViewHolder(v)

    class SupporterRankingViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val rank: TextView by a(R.id.rank)
        val displayName: TextView by a(R.id.displayName)
        val point: TextView by a(R.id.point)
    }
}
