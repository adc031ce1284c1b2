/*
 * Reads the display size into a new Point; realScreenSize uses getRealSize, available from API 17,
 * and includes system decoration areas.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.annotation.TargetApi
import android.graphics.Point
import android.os.Build
import android.view.Display

val Display.screenSize: Point get(){
    val outSize = Point()
    this.getSize(outSize)
    return outSize
}

@get:TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
val Display.realScreenSize: Point get() {
    return Point().also { this.getRealSize(it) }
}
