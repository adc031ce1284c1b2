// Stand-in for com.roughike.bottombar.BottomBarTab (BottomBar library, not served): a tab's title with an unread badge.
package com.roughike.bottombar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.appcompat.R
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class BottomBarTab(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    var isBadgeVisible: Boolean = false
        private set

    init {
        gravity = Gravity.CENTER
        // The selected tab is drawn in the theme's accent colour, the others in its secondary text colour.
        val theme = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary, R.attr.colorAccent))
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(theme.getColor(1, Color.BLACK), theme.getColor(0, Color.GRAY))))
        theme.recycle()
    }

    fun showBadge() {
        isBadgeVisible = true
        val size = (8 * resources.displayMetrics.density).toInt()
        val dot = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
            setSize(size, size)
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null)
    }

    fun removeBadge() {
        isBadgeVisible = false
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}
