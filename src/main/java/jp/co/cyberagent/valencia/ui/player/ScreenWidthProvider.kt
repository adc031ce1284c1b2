/*
 * Supplies the screen width on each call by asking ContextUtils with the stored Context.
 */
package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import jp.co.cyberagent.valencia.util.extensions.ContextUtils

class ScreenWidthProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return ContextUtils.getScreenWidth(context)
    }
}
