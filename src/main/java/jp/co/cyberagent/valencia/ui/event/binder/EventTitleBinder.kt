/*
 * Shared base for the event title rows. Subclasses supply the layout and a view holder that
 * extends EventTitleViewHolder. onBindViewHolder fills that holder's title and release-date
 * TextViews from the Event, formatting releaseAt through DateUtil.makeTextForEventDate.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import kotterknife.bindView

abstract class EventTitleBinder(context: Context, protected val event: Event, viewType: EventViewType)
: LifecyclePresenter<EventViewType>(context, viewType) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every subclass's holder must extend EventTitleViewHolder, or this cast throws.
        val viewHolder = holder as EventTitleViewHolder
        viewHolder.title.text = event.title
        viewHolder.releaseDateText.text = DateUtil.makeTextForEventDate(event.releaseAt)
    }

    abstract class EventTitleViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {


        val releaseDateText: TextView by bindView(R.id.releaseDateText)

        val title: TextView by bindView(R.id.titleText)
    }
}
