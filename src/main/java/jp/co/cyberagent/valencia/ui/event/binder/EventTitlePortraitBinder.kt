package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.ui.util.extensions.loadEventImage

class EventTitlePortraitBinder(context: Context, event: Event) : EventTitleBinder(context, event, EventViewType.TITLE_PORTRAIT) {

    override fun a(view: View) = createViewHolder(view)

    fun createViewHolder(v: View): TitlePortraitViewHolder {
        return TitlePortraitViewHolder(v)
    }

    override fun a() = R.layout.event_title_portrait_binder

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        // The base call fills title and release date first, then only the thumbnail is added here.
        super.a(holder, position)
        // Matches the holder from createViewHolder; any other holder type throws before the image
        // loads.
        val viewHolder = holder as TitlePortraitViewHolder
        event.loadEventImage(viewHolder.thumbnail)
    }

    class TitlePortraitViewHolder(itemView: View)
    : EventTitleBinder.EventTitleViewHolder(itemView) {


        val thumbnail: ImageView by b.a_2.a(this, R.id.thumbnail)
    }
}
