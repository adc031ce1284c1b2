/*
 * Share menu item view sized like a single action bar item. On construction it takes the
 * action-bar item width as both layout width and minimum width, and fills the parent's height. It
 * sets an oval selectable background and inflates channel_menu_share as its own children.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import jp.co.cyberagent.valencia.R
/**
 * Share menu item view sized as an action bar item.
 */
class ChannelMenuShareView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
  : RelativeLayout(context, attrs, defStyleAttr) {

  init {
    val minWidth = context.resources.getDimensionPixelSize(R.dimen.action_bar_item_width)
    layoutParams = ViewGroup.LayoutParams(minWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    // Setting the minimum as well keeps the item at least this wide even if a parent later swaps
    // the layout params.
    minimumWidth = minWidth
    background = ContextCompat.getDrawable(context, R.drawable.selectable_black_oval)
    LayoutInflater.from(context).inflate(R.layout.channel_menu_share, this)
  }

}
