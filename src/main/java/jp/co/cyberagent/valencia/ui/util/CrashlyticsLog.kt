/*
 * Stores the simple class name of the latest resumed or paused activity and replaced fragment as
 * Crashlytics keys, skipped when no instance exists.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.Activity
import android.support.v4.app.Fragment
import com.crashlytics.android.Crashlytics

fun logResume(activity: Activity) = Crashlytics.getInstance()?.core?.setString("onResume", activity.javaClass.simpleName)

fun logPause(activity: Activity) = Crashlytics.getInstance()?.core?.setString("onPause", activity.javaClass.simpleName)

fun logReplace(fragment: Fragment) = Crashlytics.getInstance()?.core?.setString("replaceTo", fragment.javaClass.simpleName)
