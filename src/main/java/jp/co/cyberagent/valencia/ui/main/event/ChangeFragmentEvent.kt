/*
 * Describes one fragment switch request; data class equality compares all four fields, including
 * the View.
 */
package jp.co.cyberagent.valencia.ui.main.event

import android.support.v4.app.Fragment
import android.view.View

data class ChangeFragmentEvent(
    val fragment: Fragment,
    val sharedElement: View? = null,
    val enterAnimation: Int? = null,
    val exitAnimation: Int? = null
)
