/*
 * Creates snackbars styled for the app, with a fixed dark background, unlimited message lines, an
 * optional retry action and window insets passed through untouched. A callback clears the view's
 * CoordinatorLayout behavior once the snackbar is shown.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.Activity
import android.support.annotation.StringRes
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.R

object SnackbarUtil {
/**
 * Creates a Snackbar on R.id.snackbarLayout, or on android.R.id.content when that view is absent.
 */
fun makeSnackbar(
    activity: Activity,
    @StringRes messageId: Int,
    duration: Int = Snackbar.LENGTH_SHORT,
    onRetry: (() -> Unit)? = null
): Snackbar = with(activity) {
    // Falls back to the activity content view; the !! throws if neither id resolves.
    val view = findViewById<View>(R.id.snackbarLayout)
        ?: findViewById<View>(android.R.id.content)!!
    val snackbar = Snackbar.make(view, messageId, duration)
    snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_black))
    ViewCompat.setOnApplyWindowInsetsListener(snackbar.view, InsetsPassThroughListener)

    val text = snackbar.view.findViewById<TextView>(android.support.design.R.id.snackbar_text)!!
    text.setMaxLines(Integer.MAX_VALUE)
    if (onRetry != null) {
        snackbar.setAction(R.string.snack_bar_retry_action) { onRetry() }
    }

    val callback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(transientBottomBar: Snackbar) {
            val view: View = transientBottomBar.view
            // Clearing the behavior after showing detaches the swipe-to-dismiss handling that
            // Snackbar installs; the as? cast skips layouts whose params are not CoordinatorLayout
            // params.
            val layoutParams = view.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.setBehavior(null)
        }
    }
    snackbar.addCallback(callback)
    return snackbar
}
}
