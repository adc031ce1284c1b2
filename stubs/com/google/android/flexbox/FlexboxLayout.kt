// Stand-in for com.google.android.flexbox:flexbox FlexboxLayout (served only as AndroidX): lays its children out left to right and wraps them onto new rows, with optional dividers between them.
package com.google.android.flexbox

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

open class FlexboxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val SHOW_DIVIDER_NONE = 0
        const val SHOW_DIVIDER_BEGINNING = 1
        const val SHOW_DIVIDER_MIDDLE = 2
        const val SHOW_DIVIDER_END = 4
    }

    var dividerDrawable: Drawable? = null
        set(value) {
            field = value
            setWillNotDraw(value == null)
            requestLayout()
        }

    var showDivider: Int = SHOW_DIVIDER_NONE
        set(value) {
            field = value
            requestLayout()
        }

    /** Left, top of each child, and where a divider goes before it (-1 for none), from the last measure. */
    private var positions = IntArray(0)
    private var dividerLefts = IntArray(0)

    /**
     * Only SHOW_DIVIDER_MIDDLE reserves room in this stub, and only between items of one row; the
     * library's FlexboxLayout also honours SHOW_DIVIDER_BEGINNING and SHOW_DIVIDER_END and draws
     * dividers between rows.
     */
    private fun dividerWidth() = if (showDivider and SHOW_DIVIDER_MIDDLE != 0) dividerDrawable?.intrinsicWidth ?: 0 else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
            else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        positions = IntArray(childCount * 2)
        dividerLefts = IntArray(childCount) { -1 }
        val divider = dividerWidth()
        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        var itemsInLine = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            val gap = if (itemsInLine > 0) divider else 0
            // This stub always wraps onto a new row and has no flexDirection, flexWrap,
            // justifyContent, alignItems, flexGrow or flexShrink, so children keep their measured
            // size; the library lays out and sizes children by those settings.
            if (itemsInLine > 0 && x + gap + w > maxWidth) {
                y += lineHeight
                x = 0
                lineHeight = 0
                itemsInLine = 0
            } else if (gap > 0) {
                dividerLefts[i] = x
                x += gap
            }
            positions[i * 2] = x + lp.leftMargin
            positions[i * 2 + 1] = y + lp.topMargin
            x += w
            itemsInLine++
            lineHeight = maxOf(lineHeight, h)
            usedWidth = maxOf(usedWidth, x)
        }
        val contentHeight = y + lineHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE || i * 2 + 1 >= positions.size) continue
            val left = paddingLeft + positions[i * 2]
            val top = paddingTop + positions[i * 2 + 1]
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = dividerDrawable ?: return
        for (i in 0 until minOf(childCount, dividerLefts.size)) {
            val left = dividerLefts[i]
            if (left < 0) continue
            val child = getChildAt(i)
            val x = paddingLeft + left
            drawable.setBounds(x, child.top, x + drawable.intrinsicWidth, child.bottom)
            drawable.draw(canvas)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is MarginLayoutParams

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams = MarginLayoutParams(p)
}
