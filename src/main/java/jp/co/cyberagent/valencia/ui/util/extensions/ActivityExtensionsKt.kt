package jp.co.cyberagent.valencia.ui.util.extensions

import android.app.Activity
import jp.co.cyberagent.valencia.common.resources.AppResources.Anim

/**
 * Call right after startActivity or finish, otherwise the system's default transition plays
 * instead.
 */
fun Activity.applyFadeTransition() {
    overridePendingTransition(Anim.activity_fade_in, Anim.activity_fade_out)
}
