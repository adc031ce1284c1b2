/*
 * Pads every RecyclerView item by the divider drawable's intrinsic height on all four sides. It
 * then draws that drawable behind the items as a strip below and a strip to the right of each
 * child. The strip thickness equals the padding, and both draw passes reuse the one drawable by
 * moving its bounds for each child. A missing drawable gives zero padding and draws nothing.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

class InsetDividerDecoration(context: Context, drawableResId: Int) : RecyclerView.ItemDecoration() {

    private val mDrawable: Drawable? = ContextCompat.getDrawable(context, drawableResId)
    /**
     * The height is computed on first use, and it also serves as the width of the vertical strips.
     */
    private val insets: Int by lazy {
        return@lazy mDrawable?.intrinsicHeight ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVertical(c, parent)
        drawHorizontal(c, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(insets, insets, insets, insets)
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        if (parent.childCount == 0) {
            return
        }

        for (i in 0..parent.childCount - 1) {
            val childView = parent.getChildAt(i)
            val params = childView.layoutParams as RecyclerView.LayoutParams


            // The strip spans the child's width plus its margins and one inset on each side. It
            // starts one inset below the child's bottom margin.
            val left = childView.left - params.leftMargin - insets
            val right = childView.right + params.rightMargin + insets
            val top = childView.bottom + params.bottomMargin + insets
            val bottom = top + insets

            mDrawable?.setBounds(left, top, right, bottom)
            mDrawable?.draw(c)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        for (i in 0..parent.childCount - 1) {
            val childView = parent.getChildAt(i)
            val params = childView.layoutParams as RecyclerView.LayoutParams


            val left = childView.right + params.rightMargin + insets
            val right = left + insets
            val top = childView.top - params.topMargin - insets
            val bottom = childView.bottom + params.bottomMargin + insets

            mDrawable?.setBounds(left, top, right, bottom)
            mDrawable?.draw(c)
        }
    }
}
