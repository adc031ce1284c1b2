/*
 * Builds the row that shows the viewer's own cheer total for a project. While the project is still
 * running, it also shows how many points remain until the next bonus. Binding reads the
 * supporterRanking and project passed in at construction, so each bind shows the same figures
 * until a new binder is made. Bonuses are ordered by goal point with the private comparator, and
 * the first one that is neither owned nor closed becomes the target.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import java.text.NumberFormat
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class MyCheeredBinder(
    context: Context,
    private val supporterRanking: SupporterRanking,
    private val project: Project
) : RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.MY_CHEERED) {
    override fun layoutResId(): Int = R.layout.project_my_cheered_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = createHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyCheeredViewHolder
        // The point total is formatted with the default locale's grouping, e.g. 12345 becomes
        // "12,345" in an English locale, and then inserted into the string resource.
        viewHolder.myTotalPoint.text = context.getString(R.string.project_my_total_point, NumberFormat.getNumberInstance().format(supporterRanking.point))

        // 未達成の Bonus で最低の達成ポイントのものを抽出する
        val nextBonus = project.bonuses.sortedWith(GoalPointComparator()).find { !it.owned && !it.isClosed }

        // The remaining-point line is hidden when every bonus is owned or closed, or when the
        // project has finished.
        if (nextBonus != null && !project.isFinished) {
            viewHolder.remainingPointText.show()
            // E.g. a next goal of 5000 with 3200 points gives 1800; the difference is used as
            // computed.
            val remainingPoint = nextBonus.goalPoint - supporterRanking.point
            viewHolder.remainingPointText.text = context.getString(R.string.project_remaining_point, NumberFormat.getNumberInstance().format(remainingPoint))
        } else {
            viewHolder.remainingPointText.hide()
        }
    }

    /**
     * Sorts ascending by goalPoint; sortedWith is stable, so bonuses with equal goals keep their
     * list order.
     */
    private class GoalPointComparator: Comparator<Bonus> {
        override fun compare(o1: Bonus, o2: Bonus): Int {
            return compareValues(o1.goalPoint, o2.goalPoint)
        }
    }

    fun createHolder(v: View) = MyCheeredViewHolder(v)

    class MyCheeredViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        // bindView looks the view up by id lazily, on first access.
        val myTotalPoint: TextView by bindView(R.id.myTotalPoint)
        val remainingPointText: TextView by bindView(R.id.remainingPointText)
    }
}
