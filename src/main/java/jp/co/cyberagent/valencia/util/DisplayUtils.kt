/*
 * Works out where the navigation bar sits and how large it is, from the display's rotation and the
 * gap between the real and usable screen sizes. initialize must run first. calculatePadding
 * chooses a side with getNavigationSide, measures that strip with getNavigationRect, and returns
 * the strip's width or height as padding on that edge. The two bottom-inset helpers subtract
 * against the usable screen size or against that padding.
 */
package jp.co.cyberagent.valencia.util

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.support.v4.view.WindowInsetsCompat
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.WindowManager
import timber.log.Timber
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.realScreenSize
import jp.co.cyberagent.valencia.util.extensions.screenSize
import kotlin.properties.Delegates

object DisplayUtils {
    /**
     * Delegates.notNull makes any read before initialize throw IllegalStateException.
     */
    private var context: Context by Delegates.notNull()
    private var display: Display by Delegates.notNull()

    enum class NavigationSide { LEFT, RIGHT, BOTTOM }

    fun initialize(context: Context) {
        this.context = context
        // The default display is captured once, and every later rotation and size read goes
        // through this object.
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    fun calculatePadding(): DisplayPadding {
        val navigationSide = getNavigationSide()
        val navigationRect = getNavigationRect(navigationSide)
        return when (navigationSide) {
            // For example, a real width of 1920 and a usable width of 1794 give a left padding of
            // 126.
            NavigationSide.LEFT -> DisplayPadding(navigationRect.width(), 0, 0, 0)
            NavigationSide.RIGHT -> DisplayPadding(0, 0, navigationRect.width(), 0)
            NavigationSide.BOTTOM -> DisplayPadding(0, 0, 0, navigationRect.height())
        }
    }

    /**
     * Returns the usable screen height minus the visible frame's bottom. For example, 1794 and
     * 1000 give 794.
     */
    fun computeBottomInsetFromView(rootView: View, displayPadding: DisplayPadding): Int {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        return display.screenSize.y - r.bottom
    }

    @TargetApi(21)
    fun computeBottomInsetFromInsets(insets: WindowInsetsCompat, displayPadding: DisplayPadding)
            : Int {
        // Removes the navigation bar padding so that only the extra inset remains. For example,
        // 900 − 126 gives 774.
        return insets.systemWindowInsetBottom - displayPadding.bottom
    }

    fun getRealDisplaySize(): Point {
        // Below API 17 it falls back to reflection on hidden Display methods.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.realScreenSize
        } else {
            getRawDisplaySize()
        }
    }

    // Side of the screen where the navigation bar sits for the current rotation
    private fun getNavigationSide(): NavigationSide {
        // Lazy, so the SDK check runs only for a non-tablet at ROTATION_270.
        val nougatOrAbove = lazy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 }
        // Tablets always report BOTTOM, whatever the rotation.
        return if (!ContextUtils.isTablet(context)) {
            when (display.rotation) {
                Surface.ROTATION_0, Surface.ROTATION_180 -> NavigationSide.BOTTOM
                Surface.ROTATION_90 -> NavigationSide.RIGHT
                Surface.ROTATION_270 -> if (nougatOrAbove.value) NavigationSide.LEFT
                else NavigationSide.RIGHT
                else -> NavigationSide.BOTTOM
            }
        } else {
            NavigationSide.BOTTOM
        }
    }

    /**
     * Returns the strip between the usable and real sizes on the given side. For BOTTOM with a
     * real size of 1080x1920 and a usable size of 1080x1794, the rect is (0, 1794, 1080, 1920),
     * which is 126 high.
     */
    private fun getNavigationRect(navigationSide: NavigationSide): Rect {
        val realSize = getRealDisplaySize()
        val screenSize = display.screenSize

        return when (navigationSide) {
            NavigationSide.LEFT -> Rect(0, 0,
                    realSize.x - screenSize.x, realSize.y)
            NavigationSide.RIGHT -> Rect(screenSize.x, 0,
                    realSize.x, realSize.y)
            NavigationSide.BOTTOM -> Rect(0, screenSize.y,
                    realSize.x, realSize.y)
        }
    }

    private fun getRawDisplaySize(): Point {
        try {
            // These methods are looked up by name at runtime, and any failure is caught below.
            val rawWidth = Display::class.java.getMethod("getRawWidth").invoke(display) as Int
            val rawHeight = Display::class.java.getMethod("getRawHeight").invoke(display) as Int
            return Point().apply {
                x = rawWidth
                y = rawHeight
            }
        } catch (e: Exception) {
            Timber.w("failed to get display real size")
            // Returns (0, 0) instead of throwing, so callers always receive a Point.
            return Point(0, 0)
        }
    }
}
