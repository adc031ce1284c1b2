/*
 * Clears a RelativeLayout rule on any API level; older levels reset its anchor to 0.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.os.Build
import android.widget.RelativeLayout

fun RelativeLayout.LayoutParams.removeRuleCompat(verb: Int) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        removeRule(verb)
    } else {
        addRule(verb, 0)
    }
}
