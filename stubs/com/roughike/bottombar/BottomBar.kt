// Stand-in for com.roughike.bottombar.BottomBar (BottomBar library, not served): a row of BottomBarTab children, one selected.
package com.roughike.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class BottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var onTabClickListener: OnTabClickListener? = null

    var currentTabPosition: Int = 0
        private set

    val currentTabId: Int
        get() = tabs().getOrNull(currentTabPosition)?.id ?: View.NO_ID

    init {
        orientation = HORIZONTAL
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        val tabs = tabs()
        child.isSelected = tabs.indexOf(child) == currentTabPosition
        // A tap selects the tab, then reports its id.
        child.setOnClickListener {
            selectTabAtPosition(tabs().indexOf(it))
            onTabClickListener?.onTabClick(it.id)
        }
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        onTabClickListener = listener
    }

    fun removeOnTabClickListener() {
        onTabClickListener = null
    }

    fun getTabWithId(tabId: Int): BottomBarTab? = tabs().firstOrNull { it.id == tabId }

    fun findPositionForTabWithId(tabId: Int): Int = tabs().indexOfFirst { it.id == tabId }

    fun selectTabAtPosition(position: Int) {
        val tabs = tabs()
        // An out-of-range position is ignored here; the BottomBar library throws
        // IndexOutOfBoundsException.
        if (position !in tabs.indices) return
        currentTabPosition = position
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }

    /**
     * Tabs are the child views here; the library builds its tabs from a tab XML resource.
     */
    private fun tabs(): List<BottomBarTab> = (0 until childCount).map { getChildAt(it) }.filterIsInstance<BottomBarTab>()
}
