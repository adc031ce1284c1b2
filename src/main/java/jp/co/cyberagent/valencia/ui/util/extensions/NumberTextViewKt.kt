/*
 * Formats integers with the default-locale NumberFormat and shows them in a TextView, optionally
 * inside a string resource. When an old number is given, the view first shows it, then a
 * 1.2-second ValueAnimator counts to the new number after the start delay, rewriting the text each
 * frame and calling onEnd when it ends; otherwise the new value is set at once.
 */
package jp.co.cyberagent.valencia.ui.util.extensions

import android.animation.ValueAnimator
import android.widget.TextView
import java.text.NumberFormat
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addUpdateCallback
import jp.co.cyberagent.valencia.util.extensions.withStartDelay
import timber.log.Timber

fun Int.formatNumber(): String {
    return this.formatLocalized()
}

private fun Int.formatLocalized(): String {
    return NumberFormat.getInstance().format(this)
}

fun TextView.animateTextToNumber(
    number: Int,
    oldNumber: Int? = null,
    startDelay: Long = 0L,
    formatResId: Int? = null,
    onEnd: (() -> Unit)? = null
) {
    val newNumberText = number.formatLocalized()
    // Skips everything, including onEnd, only when the view already shows the bare formatted new
    // number.
    if (newNumberText == text) {
        return
    }

    if (oldNumber != null) {
        // Show the old value first, then count up/down to the new one
        text = formatResId?.let {
            context.getString(it, oldNumber.formatLocalized())
        } ?: oldNumber.formatLocalized()

        // If building or starting the animator throws, the error is logged and onEnd is not
        // called.
        try {
            ValueAnimator
                .ofInt(oldNumber, number)
                .addUpdateCallback {
                    val animatedNumberText = (it.animatedValue as Int).formatNumber()
                    text = formatResId?.let {
                        context.getString(it, animatedNumberText)
                    } ?: animatedNumberText
                }
                .addAnimatorListener(
                    onEnd = {
                        onEnd?.invoke()
                    }
                )
                .setDuration(1_200)
                .withStartDelay(startDelay)
                .start()
        } catch (e: Exception) {
            Timber.e(e)
        }
    } else {
        text = formatResId?.let {
            context.getString(it, number.formatLocalized())
        } ?: number.formatLocalized()

        // With no animation, onEnd runs right away on the calling thread.
        onEnd?.invoke()
    }
}
