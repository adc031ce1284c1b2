/*
 * Restyles a cheer action row for the landscape player: the parent PlayerCheerActionBinder fills
 * in the cheer text, then this binder sets the landscape comment background and the cheer_heart
 * text colour on that same row.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerAction

class CheerActionItem<V : ViewType>(
    context: Context,
    viewType: V,
    cheerAction: CheerAction
) : PlayerCheerActionBinder<V>(context, viewType, cheerAction) {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    // The cast holds because the parent's onCreateViewHolder builds a CheerActionViewHolder, and a
    // null holder makes it throw.
    val cheerActionHolder = holder as PlayerCheerActionBinder.CheerActionViewHolder
    val view = cheerActionHolder.itemView
    view.background = ContextCompat.getDrawable(context,
        R.drawable.bg_comment_landscape)
    cheerActionHolder.text.setTextColor(
        ContextCompat.getColor(context, R.color.cheer_heart))
  }

}
