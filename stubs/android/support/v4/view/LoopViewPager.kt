// Stand-in for the third-party LoopViewPager (unknown coordinate, not served): a ViewPager whose page index wraps around at both ends and whose pages can be narrower than the pager, with a gap between them.
package android.support.v4.view

import android.content.Context
import android.util.AttributeSet

open class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var pageWidth = 0

    init {
        clipToPadding = false
    }

    /** Width of one page in pixels; the pages beside it show in the space left over. 0 fills the pager. */
    fun setPageWidth(width: Int) {
        pageWidth = width
        requestLayout()
    }

    fun setSpaceBetweenPages(space: Int) {
        pageMargin = space
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val side = if (pageWidth in 1 until width) (width - pageWidth) / 2 else 0
        if (side != paddingLeft || side != paddingRight) {
            setPadding(side, paddingTop, side, paddingBottom)
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // A pager whose height is not fixed is as tall as its tallest page.
        val pageSpec = MeasureSpec.makeMeasureSpec(width - 2 * side, MeasureSpec.EXACTLY)
        val tallest = (0 until childCount).map { getChildAt(it).apply { measure(pageSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)) }.measuredHeight }.max() ?: 0
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tallest + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }

    /** An index past either end wraps around, so paging on from the last page shows the first. */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val count = adapter?.count ?: 0
        if (count == 0) {
            super.setCurrentItem(item, smoothScroll)
            return
        }
        val wrapped = ((item % count) + count) % count
        super.setCurrentItem(wrapped, smoothScroll && Math.abs(wrapped - currentItem) <= 1)
    }

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, true)
    }
}
