package jp.co.cyberagent.valencia.util.extensions

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.TypedValue
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

/** Height of the system status bar in pixels, 0 when the platform defines none. */
fun Context.statusBarHeight(): Int = ContextUtils.getStatusBarHeight(this)

/** True while this context's configuration is in landscape orientation. */
val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** True for a Configuration orientation value (e.g. from mapOrientation) that is landscape. */
fun Int.isLandscape(): Boolean = this == Configuration.ORIENTATION_LANDSCAPE

/** The app's display area of the default display, without system decorations. */
val Context.displaySize: Point
    get() = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.screenSize

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/** Tablets are the devices whose smallest width is at least 600dp. */
val Context.isTablet: Boolean
    get() = ContextUtils.isTablet(this)

/** Height of the theme's action bar in pixels, 0 when the theme defines none. */
val Context.actionBarHeight: Int
    get() {
        val value = TypedValue()
        return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        } else 0
    }

/** The app may draw over other apps: always below API 23, else when the user granted it. */
fun Context.canDrawOverlays(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)

/** Background playback runs in an overlay window, so it needs the overlay permission. */
val Context.isBackgroundPlaybackAllowed: Boolean
    get() = canDrawOverlays()

/** The user lets the app enter picture-in-picture (API 26+; false below). */
val Context.isPictureInPictureAllowed: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        (getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED

/** Playing on outside the app works: through picture-in-picture where the device has it, else through the overlay. */
val Context.isBackgroundPlaybackEnabled: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) isPictureInPictureAllowed else isBackgroundPlaybackAllowed

/** One of this app's activities is in front: the app's process has foreground importance. */
val Context.isActivityForeground: Boolean
    get() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        ?.any { it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } ?: false

/** A network is connected now (the active network, if any, reports connected). */
fun Context.isNetworkConnected(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager)?.activeNetworkInfo?.isConnected == true

/** The user lets the screen follow the device's rotation (the system auto-rotate setting). */
val Context.isAutoRotateEnabled: Boolean
    get() = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

/** Property form of [isNetworkConnected]. */
val Context.isNetworkAvailable: Boolean
    get() = isNetworkConnected()

/** The portrait comment list is hidden while the screen is in landscape (the landscape list shows then). */
fun Context.shouldHideComments(): Boolean = isLandscape
