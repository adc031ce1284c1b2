/*
 * Action-bar item view that sizes itself from action_bar_item_width, draws an oval selectable
 * background and inflates main_menu_search as its children.
 */
package jp.co.cyberagent.valencia.ui.main

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
class MainMenuSearchView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily on first access, so it finds the child that init has already inflated.
     */
    val searchButton: ImageView by bindView(R.id.searchButton)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    init {
        val itemWidth = context.resources.getDimensionPixelSize(R.dimen.action_bar_item_width)
        // Fixed item width with full parent height; a parent that adds this view with its own
        // params replaces these.
        layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        minimumWidth = itemWidth
        background = ContextCompat.getDrawable(context, R.drawable.selectable_black_oval)
        // Passing this as root attaches the inflated views directly to this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.main_menu_search, this)
    }
}
