/*
 * Sets a dialog window's width to a fraction of the current display width, with the fraction
 * chosen by screen orientation.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

object DialogWindowSizer {
fun setDialogWidth(dialog: Dialog?) {
  dialog?.let {
      val metrics = DisplayMetrics()
      val windowManager = it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      windowManager.defaultDisplay.getMetrics(metrics)

      // Orientations other than portrait and landscape leave the width unchanged. For example, a
      // 1080-pixel-wide display gives 918 pixels in portrait and 702 in landscape.
      when (it.context.resources.configuration.orientation) {
          Configuration.ORIENTATION_PORTRAIT -> it.window!!.attributes = it.window!!.attributes.apply {
              width = (metrics.widthPixels * 0.85f).toInt()
          }

          Configuration.ORIENTATION_LANDSCAPE -> it.window!!.attributes = it.window!!.attributes.apply {
              width = (metrics.widthPixels * 0.65f).toInt()
          }
      }
  }
}
}
