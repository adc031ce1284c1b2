/*
 * Long-click listener that routes each event through ClickThrottle.throttle with the given
 * duration, returning its result, or false for a null view.
 */
package jp.co.cyberagent.valencia.ui.util

import android.view.View

class ThrottledLongClickListener(private val duration: Int,
                                 val onLongClickFunc: (view: View) -> Unit) : View.OnLongClickListener {
  override fun onLongClick(v: View?): Boolean {
    return v?.let {
      ClickThrottle.throttle(duration) {
        onLongClickFunc(it)
      }
    } ?: false
  }
}
