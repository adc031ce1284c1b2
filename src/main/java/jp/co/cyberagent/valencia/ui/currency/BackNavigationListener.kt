/*
 * Forwards each view click to the activity's onBackPressed, serving as the toolbar's back handler.
 */
package jp.co.cyberagent.valencia.ui.currency

import android.support.v4.app.FragmentActivity
import android.view.View

internal class BackNavigationListener(private val activity: FragmentActivity)
  : View.OnClickListener {
  override fun onClick(v: View) = activity.onBackPressed()
}
