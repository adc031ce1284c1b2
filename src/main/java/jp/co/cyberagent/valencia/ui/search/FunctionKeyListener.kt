/*
 * Adapts a Kotlin lambda into a View.OnKeyListener, forwarding every key event and returning the
 * lambda's result.
 */
package jp.co.cyberagent.valencia.ui.search

import android.view.KeyEvent
import android.view.View

internal class FunctionKeyListener(private val handler: (v: View, keyCode: Int, event: KeyEvent) -> Boolean) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean = handler(v, keyCode, event)
}
