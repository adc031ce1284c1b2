/*
 * Shows a project's total points as an animated number. On the first bind the animation starts
 * from the previous project's total, and later binds pass no start value.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.extensions.animateTextToNumber
import kotterknife.bindView

class ProjectTotalPointBinder(context: Context, private val project: Project, private val previousProject: Project?) : jp.satorufujiwara.binder.recycler.RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.TOTAL_POINT) {
    override fun layoutResId(): Int {
        return R.layout.project_total_point_binder
    }

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder = ViewHolder(itemView)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val totalPointText: TextView by bindView(R.id.totalPointText)
    }

    /**
     * Records whether a bind has completed, so the starting value from previousProject is used
     * only once.
     */
    private var bound = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val vh = holder as ProjectTotalPointBinder.ViewHolder
        // When totalPoint is null the bind stops here, leaving the text as it was and bound still
        // false.
        val totalPoint = project.totalPoint ?: return
        // For example, with a previous total of 120 and a current total of 150, the first bind
        // passes 150 and 120. Later binds pass 150 and null.
        vh.totalPointText.animateTextToNumber(totalPoint, if (bound) null else previousProject?.totalPoint)
        bound = true
    }
}
