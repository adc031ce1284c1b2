/*
 * Click listener that forwards any click to the given activity's back-press handling.
 */
package jp.co.cyberagent.valencia.ui.project

import android.support.v4.app.FragmentActivity
import android.view.View

internal class BackClickListener constructor(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
