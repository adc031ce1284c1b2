// Stand-in for the indicator of the third-party LoopViewPager (not served): one dot per page, the current page's dot in the selected colour.
package android.support.v4.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.PorterDuff
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Shows one dot per page of the pager's adapter, each tinted with an SRC_IN colour filter in the
 * selected or unselected colour; nothing shows until setViewPager runs, and after that the dots
 * are rebuilt when the adapter or its data changes and retinted when a page is selected.
 */
class LoopViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private var dotRes = 0
    private var selectedColor = 0
    private var unselectedColor = 0
    private var dotSize = 0
    private var dotMargin = 0

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() = rebuild()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Follows the pager's pages: one dot each, rebuilt when the adapter or its data changes. */
    fun setViewPager(viewPager: ViewPager, @DrawableRes dotRes: Int, @ColorRes selectedColorRes: Int,
                     @ColorRes unselectedColorRes: Int, @DimenRes sizeRes: Int, @DimenRes marginRes: Int) {
        this.viewPager = viewPager
        this.dotRes = dotRes
        selectedColor = ContextCompat.getColor(context, selectedColorRes)
        unselectedColor = ContextCompat.getColor(context, unselectedColorRes)
        dotSize = resources.getDimensionPixelSize(sizeRes)
        dotMargin = resources.getDimensionPixelSize(marginRes)
        viewPager.adapter?.registerDataSetObserver(adapterObserver)
        viewPager.addOnAdapterChangeListener { _, old, new ->
            old?.unregisterDataSetObserver(adapterObserver)
            new?.registerDataSetObserver(adapterObserver)
            rebuild()
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        rebuild()
    }

    private fun rebuild() {
        removeAllViews()
        val pager = viewPager ?: return
        repeat(pager.adapter?.count ?: 0) {
            addView(ImageView(context).apply { setImageResource(dotRes) },
                LayoutParams(dotSize, dotSize).apply { setMargins(dotMargin, 0, dotMargin, 0) })
        }
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setColorFilter(if (i == position) selectedColor else unselectedColor, PorterDuff.Mode.SRC_IN)
        }
    }
}
