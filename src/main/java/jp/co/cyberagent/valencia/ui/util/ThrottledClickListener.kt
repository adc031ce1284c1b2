/*
 * Click listener that ignores null views and passes each click through ClickThrottle.throttle with
 * the given duration before calling onClickFunc.
 */
package jp.co.cyberagent.valencia.ui.util

import android.view.View

class ThrottledClickListener(private val duration: Int,
                             val onClickFunc: (view: View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View?) {
    v?.apply {
      ClickThrottle.throttle(duration) {
        onClickFunc(this)
      }
    }
  }
}
