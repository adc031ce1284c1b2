/*
 * Plays the app's fade animations for the pending activity transition; call it right after
 * startActivity or finish.
 */
package jp.co.cyberagent.valencia.ui.util.extensions

import android.app.Activity
import jp.co.cyberagent.valencia.R
fun Activity.applyFadeTransition() {
    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
}
