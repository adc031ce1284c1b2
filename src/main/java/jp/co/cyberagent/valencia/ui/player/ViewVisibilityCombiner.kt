/*
 * Combines a view-and-visibility pair with a PlaybackState into a Triple of view, visibility and
 * whether the view may be hidden.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.View
import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.player.state.isBufferingState

@Suppress("UNCHECKED_CAST")
class ViewVisibilityCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val messageType = t2 as PlaybackState
        val previousViewAndVisibility = t1 as Pair<View, Int>
        val view = previousViewAndVisibility.first
        val visibility = previousViewAndVisibility.second
        // A buffering state gives canHide false, and any other state gives true.
        val canHide = !messageType.isBufferingState()
        return Triple(view, visibility, canHide)
    }

}
