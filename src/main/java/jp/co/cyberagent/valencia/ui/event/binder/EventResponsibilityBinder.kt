/*
 * Shows a fixed responsibility notice as one RecyclerView row. onCreateViewHolder wraps the
 * inflated layout in ResponsibilityViewHolder, and onBindViewHolder sets its TextView from a
 * string resource, so the row uses no event data.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import kotterknife.bindView
class EventResponsibilityBinder(context: Context) : RecyclerBinder<EventViewType>(context, EventViewType.RESPONSIBILITY) {
    override fun layoutResId() = R.layout.event_responsibility_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ResponsibilityViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The holder parameter is nullable here, but a null holder makes this cast throw instead
        // of skipping the bind.
        val viewHolder = holder as ResponsibilityViewHolder
        viewHolder.responsibilityText.text = context.getString(R.string.event_responsibility)
    }

    class ResponsibilityViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {


        val responsibilityText: TextView by bindView(R.id.responsibilityText)

    }
}
