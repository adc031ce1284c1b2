/*
 * Returns the class name followed by an AbstractFragment's screen name, or by nothing when that
 * name is null.
 */
package jp.co.cyberagent.valencia.ui

import android.support.v4.app.Fragment

fun Fragment.describe(): String = javaClass.name + when(this) {
    is AbstractFragment -> getScreenName() ?: ""
    else -> ""
}
