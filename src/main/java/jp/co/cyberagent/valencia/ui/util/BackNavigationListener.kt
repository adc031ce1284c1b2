/*
 * Turns a click on any view into the host activity's back-press handling, as if back were pressed.
 */
package jp.co.cyberagent.valencia.ui.util

import android.support.v4.app.FragmentActivity
import android.view.View

internal class BackNavigationListener(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
