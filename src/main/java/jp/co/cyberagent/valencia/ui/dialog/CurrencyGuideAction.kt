/*
 * A no-argument callback that, when invoked, opens the currency guidelines from its activity.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.support.v4.app.FragmentActivity
import jp.co.cyberagent.valencia.ui.util.ExternalIntents

class CurrencyGuideAction(val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        ExternalIntents.openCurrencyGuidelines(activity)
    }
}
