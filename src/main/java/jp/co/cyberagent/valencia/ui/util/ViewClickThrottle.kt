/*
 * Attaches a ThrottledClickListener or ThrottledLongClickListener built from duration, default
 * 500, and the handler, replacing any listener the view already had.
 */
package jp.co.cyberagent.valencia.ui.util

import android.view.View

fun View.setThrottledClickListener(
        duration: Int = 500,
        onClick: (View) -> Unit
) {
    setOnClickListener(ThrottledClickListener(duration, onClick))
}

fun View.setThrottledLongClickListener(
        duration: Int = 500,
        onClick: (View) -> Unit
) {
    setOnLongClickListener(ThrottledLongClickListener(duration, onClick))
}
