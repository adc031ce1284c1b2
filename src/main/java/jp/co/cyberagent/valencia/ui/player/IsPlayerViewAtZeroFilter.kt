/*
 * Maps a view-and-int pair to true only when the view is a PlayerControllerView2 and the int
 * equals 0. Any other view type or value gives false.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.View
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView2

object IsPlayerViewAtZeroFilter: Function<Pair<View, Int>, Boolean> {
    fun isInitialView(pair: Pair<View, Int>): Boolean {
        return pair.first is PlayerControllerView2 && pair.second == 0
    }

    override fun apply(it: Pair<View, Int>): Boolean {
        return isInitialView(it)
    }
}
