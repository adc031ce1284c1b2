/*
 * Window insets listener that returns the insets it receives untouched, neither consuming nor
 * changing them; SnackbarUtil installs it on snackbar views.
 */
package jp.co.cyberagent.valencia.ui.util

import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.WindowInsetsCompat
import android.view.View

/**
 * Passes window insets through unchanged.
 */
internal object InsetsPassThroughListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
}
