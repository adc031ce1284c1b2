/*
 * Displays one entry of the supporter ranking: a rank number, the supporter's name and their point
 * total. The caller passes the rank in rather than having it derived from the list position, so
 * onBindViewHolder ignores its position argument. A name that is null or empty falls back to a
 * guest label from resources.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import java.text.NumberFormat
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.R
class SupporterRankingBinder(
        context: Context,
        private val rank: Int,
        private val supporterRanking: SupporterRanking
) : RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.SUPPORTER_RANKING) {
    override fun layoutResId(): Int = R.layout.project_supporter_ranking_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = createHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SupporterRankingViewHolder
        viewHolder.rank.text = rank.toString()

        val displayName = supporterRanking.user.displayName

        // isNullOrEmpty covers both a missing and a zero-length name, e.g. "" shows the guest
        // string.
        viewHolder.displayName.text = if (displayName.isNullOrEmpty()) context.getString(R.string.project_supporter_guest) else supporterRanking.user.displayName
        // Grouped with the default locale, e.g. 1500 becomes "1,500" in an English locale.
        viewHolder.point.text = context.getString(R.string.project_formatted_point, NumberFormat.getNumberInstance().format(supporterRanking.point))
    }

    fun createHolder(v: View) = SupporterRankingViewHolder(v)

    class SupporterRankingViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val rank: TextView by bindView(R.id.rank)
        val displayName: TextView by bindView(R.id.displayName)
        val point: TextView by bindView(R.id.point)
    }
}
