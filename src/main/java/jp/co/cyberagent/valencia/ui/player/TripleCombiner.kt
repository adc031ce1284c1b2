/*
 * Merges a swipe drag state, a control mode and a PlaybackState into a Triple, reducing the
 * playback state to one Boolean.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.player.state.isIdleState
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController.DragState

class TripleCombiner : Function3<DragState, ControlMode, PlaybackState, Triple<DragState, ControlMode, Boolean>> {
    /**
     * The Boolean is true unless isIdleState holds, so an idle state yields false.
     */
    override fun apply(p1: DragState, p2: ControlMode, messageType: PlaybackState): Triple<DragState, ControlMode, Boolean> {
        return Triple(p1, p2, !messageType.isIdleState)
    }
}
