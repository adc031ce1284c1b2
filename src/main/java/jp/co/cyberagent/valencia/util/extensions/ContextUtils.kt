package jp.co.cyberagent.valencia.util.extensions

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics

/**
 * Screen and network facts read from a context. A null context (a detached fragment) gives 0 or
 * false.
 */
object ContextUtils {

    /** Height of the system status bar in pixels, 0 when the platform defines none. */
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Tablets are the devices whose smallest width is at least 600dp. */
    fun isTablet(context: Context?): Boolean =
        (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    fun displayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    fun getScreenWidth(context: Context): Int = displayMetrics(context).widthPixels
}

/** True while the active network is a connected Wi-Fi network. */
fun Context.isWifiConnected(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val info = manager?.activeNetworkInfo ?: return false
    return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
}

/** True while a service of the given class of this app is running. */
@Suppress("DEPRECATION")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}
