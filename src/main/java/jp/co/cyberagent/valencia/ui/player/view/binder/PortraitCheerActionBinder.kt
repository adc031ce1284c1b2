/*
 * Portrait variant of the cheer action row. The parent sets the cheer text, then this binder
 * applies the portrait bg_comment background and the cheer_heart text colour, the same colour the
 * landscape CheerActionItem uses.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerAction

class PortraitCheerActionBinder<V : ViewType>(
    context: Context, viewType: V, cheerAction: CheerAction)
  : PlayerCheerActionBinder<V>(context, viewType, cheerAction) {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    // The parent's onCreateViewHolder supplies this holder type.
    val cheerActionHolder = holder as PlayerCheerActionBinder.CheerActionViewHolder
    val view = cheerActionHolder.itemView
    view.background = ContextCompat.getDrawable(context, R.drawable.bg_comment)
    cheerActionHolder.text.setTextColor(ContextCompat.getColor(context, R.color.cheer_heart))
  }

}
