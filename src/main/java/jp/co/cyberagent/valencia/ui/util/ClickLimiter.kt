/*
 * Calls onClickLimitFunc and returns true once limitCount clicks arrive, each within duration
 * milliseconds of the one before.
 */
package jp.co.cyberagent.valencia.ui.util

import android.os.SystemClock

/**
 * クリック回数を一定回数以上の制限をするためのクラス
 */
class ClickLimiter(private val limitCount: Int = 1, private val duration: Int = 1000) {
    private var clickCount = 0
    private var lastClickTime = 0L

    fun tryClick(onClickLimitFunc: () -> Unit): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        // A slower gap restarts the count at 1, so with the default limitCount of 1 every click
        // fires.
        if (currentTime - lastClickTime >= duration) {
            clickCount = 1
        } else {
            clickCount++
        }

        lastClickTime = currentTime

        if (clickCount < limitCount) return false

        onClickLimitFunc()
        return true
    }
}
