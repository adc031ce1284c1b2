/*
 * Empty click listener; setting it makes a view clickable so that it absorbs taps.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // no-op.
    }
}
