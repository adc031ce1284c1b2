/*
 * Performs a click on the given view, then sets and clears its pressed state.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.view.View

internal class PerformClickRunnable(private val view: View) : Runnable {
    override fun run() {
        view.performClick()
        view.isPressed = true
        view.isPressed = false
    }
}
