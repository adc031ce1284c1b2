/*
 * Extension and helper functions for an activity's window and views: clearing drawables from a
 * view tree, setting system UI flags for fullscreen or immersive layout, toggling keep-screen-on,
 * and reporting network errors. The ViewUtils helpers return silently on a null activity.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.SnackbarUtil

/**
 * Unbind the drawables of this view and, for view groups, of all its children.
 */
fun View.recycleView() {
    // Clearing the drawable's callback stops it referring back to this view.
    background?.callback = null
    background = null

    // Only the first matching type branch runs; view groups recurse into every child, so the whole
    // subtree is cleared.
    when (this) {
        is ImageView -> setImageDrawable(null)
        is SeekBar -> {
            progressDrawable = null
            thumb = null
        }
        is TextView -> setCompoundDrawables(null, null, null, null)
        is ViewGroup -> {
            val childCount = this.childCount
            for (i in 0 until childCount) {
                getChildAt(i).recycleView()
            }
        }
    }
}

fun Activity.enterLayoutFullscreen() {
    window.decorView.apply {
        // These layout flags let content draw behind the status and navigation bars while the bars
        // stay shown; assigning replaces any earlier flags.
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        systemUiVisibility = flags
    }
}

fun Activity.enterImmersiveMode() {
    window.decorView
            .apply {
                // FULLSCREEN and HIDE_NAVIGATION actually hide the bars, and IMMERSIVE_STICKY lets
                // a swipe reveal them briefly without clearing these flags.
                val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                systemUiVisibility = flags
            }
}

object ViewUtils {
/**
 * Recycle the activity's content view by unbinding its drawables.
 */
fun recycleActivity(activity: Activity?) { with(activity ?: return) {
    val root = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    // Only the first child of the content frame is recycled; an empty frame is skipped.
    if (root.childCount != 0) {
        val view = root.getChildAt(0)
        view.recycleView()
    }
}}

fun enterFullscreenLayout(activity: Activity?) { with(activity ?: return) {
    window.decorView
            .apply {
                // Unlike enterLayoutFullscreen, no navigation-bar layout flag is set here.
                val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                systemUiVisibility = flags
            }
}}

fun keepScreenOn(activity: Activity?) { with(activity ?: return) {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}}

fun allowScreenOff(activity: Activity?) { with(activity ?: return) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}}

/**
 * Shows a network error on the activity, as a toast while in picture-in-picture mode
 * and as a snackbar otherwise.
 */
fun showNetworkError(activity: Activity?, onCreate: (() -> Unit)? = null) { with(activity ?: return) {
    // The version check comes first so isInPictureInPictureMode is read only on Android O or
    // later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode) {
        ToastUtil.showNetworkError(this)
    } else {
        // onCreate becomes the snackbar's retry action and may be null.
        SnackbarUtil.makeSnackbar(this, R.string.snack_bar_message_network_error, onRetry = onCreate)
                .show()
    }
}}
}
