package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.a.a.d_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerAction

/**
 * Portrait variant. It uses the plain comment background with the same heart text color as
 * landscape.
 */
class PortraitCheerActionBinder<V : d_2>(
    context: Context, viewType: V, cheerAction: CheerAction)
  : CheerAction2<V>(context, viewType, cheerAction) {

  /**
   * super must run first so the cheer text is set before restyling.
   */
  override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
    super.a(holder, position)
    val cheerActionHolder = holder as CheerAction2.CheerActionViewHolder
    val view = cheerActionHolder.itemView
    view.background = ContextCompat.getDrawable(g(), R.drawable.bg_comment)
    cheerActionHolder.text.setTextColor(ContextCompat.getColor(g(), R.color.cheer_heart))
  }

}
