/*
 * Shares one app-wide deadline across all callers: throttle runs onClickFunc, then blocks every
 * throttled call for duration milliseconds and returns false meanwhile.
 */
package jp.co.cyberagent.valencia.ui.util

import android.os.SystemClock

object ClickThrottle {
    private var blockedUntil = 0L

    fun block(duration: Int = 500) {
        blockedUntil = SystemClock.elapsedRealtime() + duration
    }

    fun isBlocked(): Boolean = SystemClock.elapsedRealtime() < blockedUntil

    fun throttle(duration: Int = 500, onClickFunc: () -> Unit): Boolean {
        if (isBlocked()) return false
        block(duration)
        onClickFunc()
        return true
    }
}
