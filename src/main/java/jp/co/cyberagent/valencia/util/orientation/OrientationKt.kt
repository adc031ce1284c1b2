/*
 * Kotlin helpers for device orientation streams. They create the sensor-backed observable, lift
 * the degree-to-orientation operator onto it, and classify single angles as portrait or landscape.
 */
package jp.co.cyberagent.valencia.util.orientation

import android.content.Context
import android.content.res.Configuration
import io.reactivex.Observable
import jp.co.cyberagent.valencia.util.e.OrientationChangeObservable
import jp.co.cyberagent.valencia.util.e.OrientationOperator

fun Context.orientationChanges(): OrientationChangeObservable {
  return OrientationChangeObservable(this)
}

fun Observable<Int>.mapOrientation(): Observable<Int> {
  return lift(OrientationOperator())
}

fun Int.toOrientation(): Int {
  return classifyDegrees(this)
}

// Maps a sensor angle in degrees to a portrait or landscape configuration value.
private fun classifyDegrees(degrees: Int): Int {
  // The quadrants centred on 0 and 180 map to portrait, and those on 90 and 270 map to landscape.
  // For example, 100 gives landscape, 200 gives portrait, 330 gives portrait, and -1 (unknown)
  // falls to else, which is portrait.
  return when (degrees) {
    in 0..45 -> Configuration.ORIENTATION_PORTRAIT
    in 46..135 -> Configuration.ORIENTATION_LANDSCAPE
    in 136..225 -> Configuration.ORIENTATION_PORTRAIT
    in 226..315 -> Configuration.ORIENTATION_LANDSCAPE
    else -> Configuration.ORIENTATION_PORTRAIT
  }
}
