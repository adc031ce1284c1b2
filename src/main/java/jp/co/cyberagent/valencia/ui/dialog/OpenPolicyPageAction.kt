/*
 * A callback that opens the commerce law page from its activity; invoke() and openPolicyPage() do
 * the same thing.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.support.v4.app.FragmentActivity
import jp.co.cyberagent.valencia.ui.util.ExternalIntents

class OpenPolicyPageAction(val activity: FragmentActivity) : () -> Unit {
    fun openPolicyPage() {
        ExternalIntents.openCommerceLaw(activity)
    }

    override fun invoke() {
        openPolicyPage()
    }
}
