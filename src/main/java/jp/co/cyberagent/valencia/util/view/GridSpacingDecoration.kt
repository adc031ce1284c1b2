/*
 * Spaces the cells of a grid RecyclerView so that every gap between columns and rows is
 * spaceSizePixel wide, every column keeps the same content width, and the edge columns sit flush
 * with the parent. Per-cell padding is worked out from the parent width and the span count. A
 * field carried between calls tells a middle column whether the cell before it was the left edge.
 */
package jp.co.cyberagent.valencia.util.view

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

internal class GridSpacingDecoration(private val spaceSizePixel: Int) : RecyclerView.ItemDecoration() {
    private var alignLeft: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast is unchecked, so the layout manager must be a GridLayoutManager, and each item
        // is assumed to take exactly one span.
        val layoutParams = parent.layoutManager as GridLayoutManager
        val spanCount = layoutParams.spanCount
        // With a width of 1000, 4 spans and a space of 20 px, itemWidth = (1000 - 60) / 4 = 235
        // and spanSpace = 250 - 235 = 15, which is the padding each cell must give up from its 250
        // px share.
        val itemWidth = ((parent.width - spaceSizePixel.toFloat() * (spanCount - 1)) / spanCount).toInt()
        val spanSpace = parent.width / spanCount - itemWidth
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        // first line
        if (position < spanCount) {
            outRect.top = 0
        } else {
            outRect.top = spaceSizePixel
        }

        if (position % spanCount == 0) { //alignLeft
            alignLeft = true
            outRect.left = 0
            outRect.right = spanSpace
        } else if ((position + 1) % spanCount == 0) { //alignRight
            alignLeft = false
            outRect.right = 0
            outRect.left = spanSpace
        } else {
            // This depends on cells being measured in adapter order. In the example, column 1
            // after column 0 gets left 5 and right 10, and column 2 gets left 10 and right 5.
            // Every gap then sums to 20.
            if (alignLeft) {
                alignLeft = false
                outRect.left = spaceSizePixel - spanSpace
                if ((position + 2) % spanCount == 0) {
                    outRect.right = spaceSizePixel - spanSpace
                } else {
                    outRect.right = spaceSizePixel / 2
                }
            } else {//alignCent
                if ((position + 2) % spanCount == 0) {
                    alignLeft = false
                    outRect.left = spaceSizePixel / 2
                    outRect.right = spaceSizePixel - spanSpace
                } else {
                    alignLeft = false
                    outRect.left = spaceSizePixel / 2
                    outRect.right = spaceSizePixel / 2
                }
            }

        }

        outRect.bottom = 0

    }
}// each view width + (spanCount - 1) * space = parent.getWidth()
// each view width + spanSapce = parent.getWidth() / spanCount
