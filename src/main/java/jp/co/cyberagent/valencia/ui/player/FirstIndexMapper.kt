/*
 * Maps a view-index pair to true only when the index is 0.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.View
import io.reactivex.functions.Function

val FirstIndexMapper = Function<Pair<View, Int>, Boolean> { (_, index) -> index == 0 }
