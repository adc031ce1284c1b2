package jp.co.cyberagent.valencia.ui.dialog

import android.support.v4.app.FragmentActivity
import jp.co.cyberagent.valencia.ui.util.startCurrencyGuideLine

/**
 * Invoking this starts the currency guideline screen from the given activity.
 */
class CurrencyGuideAction(val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        activity.startCurrencyGuideLine()
    }
}
