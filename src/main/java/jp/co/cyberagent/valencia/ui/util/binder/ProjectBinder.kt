/*
 * Renders one Project as a recycler row. onBindViewHolder fills the thumbnail, title, date range
 * and one of three point displays from the project passed to the constructor. The thumbnail gets a
 * transition name unique to each project and is passed to onClick. getSuffix and getExtra pass the
 * id and the project to DiffRecyclerBinder.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForProjectRange
import jp.co.cyberagent.valencia.ui.util.extensions.loadProjectImage
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.ui.util.view.ProjectProgressView
import jp.co.cyberagent.valencia.ui.util.view.ProjectStatusBadgeView
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.AspectRatioImageView
import jp.satorufujiwara.binder.ViewType
import kotterknife.bindView
import java.text.NumberFormat

/**
 * Each binder is tied to one project, and binding reads only from it, never from position.
 */
open class ProjectBinder<V : ViewType> constructor(context: Context, viewType: V, private val project: Project, val onClick: (ImageView) -> Unit) : DiffRecyclerBinder<V>(context, viewType) {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnail by bindView<AspectRatioImageView>(R.id.thumbnailImage)
        val statusBadge by bindView<ProjectStatusBadgeView>(R.id.statusBadgeView)
        val title by bindView<TextView>(R.id.titleText)
        val date by bindView<TextView>(R.id.dateText)
        val progressLayout by bindView<FrameLayout>(R.id.progressLayout)
        val projectProgress by bindView<ProjectProgressView>(R.id.projectProgressView)
        val totalPointText by bindView<CompoundIconTextView>(R.id.totalPointText)
    }

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.project_binder
    }

    /**
     * Open hook so subclasses can return a holder subclass; onCreateViewHolder goes through it.
     */
    open fun newViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder?, position: Int) {
        val holder = vh as ViewHolder
        // The project id makes the name unique per row, e.g. project 42 gives thumbnail_42.
        ViewCompat.setTransitionName(holder.thumbnail, "thumbnail_" + project.id)
        holder.itemView.setThrottledClickListener { onClick(holder.thumbnail) }
        project.loadProjectImage(holder.thumbnail)
        if (project.isStarted) {
            holder.statusBadge.show()
            holder.statusBadge.project = project
            val titleText = SpannableString(project.title)
            // The badge's text width is measured after its project is assigned, then the small
            // margin is added for IndentSpan, e.g. 60px + 8px gives 68px.
            val paymentStatusWidth = holder.statusBadge.measureTextWidth() + context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
            titleText.setSpan(IndentSpan(1, paymentStatusWidth), 0, project.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.title.text = titleText
        } else {
            holder.statusBadge.hide()
            holder.title.text = project.title
        }
        holder.date.text = (project.startAt to project.endAt).toTextForProjectRange()
        // Both points shows the progress view, totalPoint alone shows a formatted number, and
        // neither hides the whole area; each branch sets the children's visibility again for
        // recycled holders.
        if (project.totalPoint != null && project.goalPoint != null) {
            holder.progressLayout.show()
            holder.projectProgress.show()
            holder.totalPointText.hide()
            holder.projectProgress.updateProgress(project)
            holder.projectProgress.setExpiryDateTextVisible(false)
        } else if (project.totalPoint != null) {
            holder.progressLayout.show()
            holder.projectProgress.hide()
            holder.totalPointText.show()
            // NumberFormat groups digits by locale, e.g. 12345 becomes 12,345 in English.
            holder.totalPointText.text = context.getString(R.string.project_formatted_point, NumberFormat.getNumberInstance().format(project.totalPoint))
        } else {
            holder.progressLayout.hide()
        }
    }

    /**
     * The project id is the suffix handed to DiffRecyclerBinder.
     */
    override fun getSuffix(): Any? {
        return project.id
    }

    /**
     * The whole project is returned as the extra value.
     */
    override fun getExtra(): Any? {
        return project
    }
}
