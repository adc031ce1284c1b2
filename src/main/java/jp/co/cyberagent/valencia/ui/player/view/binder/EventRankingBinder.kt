/*
 * Reuses PlayerEventRankingActionBinder's ranking row for any view type. After the parent binds,
 * the row is restyled with a comment-style background and a gray arrow tint.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.satorufujiwara.binder.ViewType

class EventRankingBinder<V : ViewType>(context: Context,
                                           viewType: V,
                                           eventRanking: EventRanking,
                                           enabled: Boolean)
    : PlayerEventRankingActionBinder<V>(context, viewType, eventRanking, enabled) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        // The holder parameter is nullable, so a null or foreign holder makes this cast throw.
        val viewHolder = holder as PlayerEventRankingActionBinder.EventRankingViewHolder
        // Runs after super, so this background replaces any background the parent set.
        viewHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.bg_comment)
        // The arrow view is cast to ImageView for the tint call. A single-color ColorStateList
        // gives every view state the same gray.
        ImageViewCompat.setImageTintList(viewHolder.thickArrow as ImageView,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)))
    }
}
