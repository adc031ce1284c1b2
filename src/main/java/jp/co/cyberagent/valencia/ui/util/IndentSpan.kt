/*
 * Reserves a blank leading margin on a paragraph's first lines; drawLeadingMargin is empty, so
 * nothing is painted there.
 */
package jp.co.cyberagent.valencia.ui.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class IndentSpan(private val lines: Int, private val margin: Int) : LeadingMarginSpan.LeadingMarginSpan2 {

    /**
     * The framework passes first as true for the first lines count lines, so IndentSpan(2, 40)
     * shifts lines one and two by 40 pixels and later lines by 0.
     */
    override fun getLeadingMargin(first: Boolean) = if (first) margin else 0

    override fun getLeadingMarginLineCount() = lines

    override fun drawLeadingMargin(c: Canvas,
                                   p: Paint,
                                   x: Int,
                                   dir: Int,
                                   top: Int,
                                   baseline: Int,
                                   bottom: Int,
                                   text: CharSequence,
                                   start: Int,
                                   end: Int,
                                   first: Boolean,
                                   layout: Layout) {
    }
}
