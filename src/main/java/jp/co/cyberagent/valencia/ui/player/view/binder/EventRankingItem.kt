/*
 * Landscape variant of the event ranking row. The parent binds the rank, the next-rank points, the
 * arrow direction and the layout rule, then this binder sets the landscape comment background and
 * tints the arrow image primary_white.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.EventRanking

class EventRankingItem<V : ViewType>(
    context: Context, viewType: V, eventRanking: EventRanking, arrowUp: Boolean)
  : PlayerEventRankingActionBinder<V>(context, viewType, eventRanking, arrowUp) {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    val eventRankingHolder = holder as PlayerEventRankingActionBinder.EventRankingViewHolder
    val view = eventRankingHolder.itemView
    view.background = ContextCompat.getDrawable(context, R.drawable.bg_comment_landscape)
    // Tinting changes only the arrow's colour, so the rotation the parent set from arrowUp stays
    // in effect.
    ImageViewCompat.setImageTintList(eventRankingHolder.thickArrow,
        ColorStateList.valueOf(ContextCompat.getColor(context,
            R.color.primary_white)))

  }
}
