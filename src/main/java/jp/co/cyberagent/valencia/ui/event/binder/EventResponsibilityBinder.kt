package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
class EventResponsibilityBinder(context: Context) : b_2<EventViewType>(context, EventViewType.RESPONSIBILITY) {
    override fun a() = R.layout.event_responsibility_binder

    override fun a(view: View): RecyclerView.ViewHolder = ResponsibilityViewHolder(view)

    /**
     * holder is nullable here, but the cast throws on null as well as on any holder not built by
     * a(view).
     */
    override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ResponsibilityViewHolder
        // The text is a fixed string resource, so every row of this type shows the same text.
        viewHolder.responsibilityText.text = g().getString(R.string.event_responsibility)
    }

    class ResponsibilityViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {


        val responsibilityText: TextView by b.a_2.a(this, R.id.responsibilityText)

    }
}
