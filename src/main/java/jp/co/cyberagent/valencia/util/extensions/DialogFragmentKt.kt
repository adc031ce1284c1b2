/*
 * Dismisses the dialog only while it is attached and before state is saved; otherwise it does
 * nothing.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.support.v4.app.DialogFragment

fun DialogFragment.dismissIfSafe() {
    val manager = fragmentManager
    if (manager != null && !manager.isStateSaved) {
        dismiss()
    }
}
