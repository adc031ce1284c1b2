/*
 * Title row for the portrait view type, which adds an event image to the shared title binding. Its
 * holder extends EventTitleViewHolder with a thumbnail ImageView. onBindViewHolder first lets the
 * base class fill the title and date, then loads the image through the Event's loadEventImage
 * extension.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.ui.util.extensions.loadEventImage
import kotterknife.bindView

class EventTitlePortraitBinder(context: Context, event: Event) : EventTitleBinder(context, event, EventViewType.TITLE_PORTRAIT) {

    override fun onCreateViewHolder(view: View) = createViewHolder(view)

    fun createViewHolder(v: View): TitlePortraitViewHolder {
        return TitlePortraitViewHolder(v)
    }

    override fun layoutResId() = R.layout.event_title_portrait_binder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This cast works because onCreateViewHolder above returns a TitlePortraitViewHolder.
        val viewHolder = holder as TitlePortraitViewHolder
        event.loadEventImage(viewHolder.thumbnail)
    }

    class TitlePortraitViewHolder(itemView: View)
    : EventTitleBinder.EventTitleViewHolder(itemView) {


        val thumbnail: ImageView by bindView(R.id.thumbnail)
    }
}
