/*
 * Title row for the landscape view type. It only picks the landscape layout and a holder with no
 * extra views, and leaves the binding to EventTitleBinder.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.view.View
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Event

class EventTitleLandscapeBinder(context: Context, event: Event) : EventTitleBinder(context, event, EventViewType.TITLE_LANDSCAPE) {

    override fun onCreateViewHolder(view: View) = createViewHolder(view)

    fun createViewHolder(v: View): TitleLandscapeViewHolder {
        return TitleLandscapeViewHolder(v)
    }

    override fun layoutResId() = R.layout.event_title_landscape_binder

    /**
     * Adds no views, but gives a concrete class because EventTitleViewHolder is abstract.
     */
    class TitleLandscapeViewHolder(itemView: View)
    : EventTitleViewHolder(itemView) {
    }
}
