/*
 * Shows one text row naming who is responsible for the project, built by inserting the host
 * channel user's display name into a string resource. The holder is created directly in
 * onCreateViewHolder. onBindViewHolder casts the holder it receives to that type and reads the
 * project given at construction.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.R
class ResponsibilityBinder(context: Context, private val project: Project)
    : RecyclerBinder<ProjectItemViewType>(context, ProjectItemViewType.RESPONSIBILITY) {
    override fun layoutResId(): Int = R.layout.project_responsibility_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ResponsibilityViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The parameter is nullable, but a null holder makes this cast throw, since the target
        // type is non-null.
        val viewHolder = holder as ResponsibilityViewHolder
        viewHolder.responsibilityText.text = context.getString(R.string.project_responsibility, project.hostProjectChannel.userDisplayName)
    }

    class ResponsibilityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val responsibilityText: TextView by bindView(R.id.responsibilityText)
    }
}
