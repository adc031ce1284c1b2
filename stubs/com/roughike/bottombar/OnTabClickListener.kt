// Stand-in for the BottomBar library's tab click listener (BottomBar library, not served).
package com.roughike.bottombar

interface OnTabClickListener {
    fun onTabClick(tabId: Int)
}
