/*
 * Estimates the wrapped line count by dividing the text's one-line width by the available width
 * and rounding up, so 250px over 100px gives 3.
 */
package jp.co.cyberagent.valencia.ui.util

import android.graphics.Paint
import android.graphics.Rect

object TextMeasurer {

    fun measureLineCount(text: String, textSize: Float, maxWidth: Int): Int {
        val rect = Rect()
        val paint = Paint()
        paint.textSize = textSize
        paint.getTextBounds(text, 0, text.length, rect)
        return Math.ceil(rect.width() / maxWidth.toDouble()).toInt()
    }
}
