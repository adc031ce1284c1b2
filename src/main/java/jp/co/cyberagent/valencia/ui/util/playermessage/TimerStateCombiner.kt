/*
 * Ignores the timer tick and returns the player state event, giving the state current when the
 * timer fires.
 */
package jp.co.cyberagent.valencia.ui.util.playermessage

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

class TimerStateCombiner : BiFunction<Long, PlayerStateChangedEvent, PlayerStateChangedEvent> {
    override fun apply(t1: Long, t2: PlayerStateChangedEvent) = t2
}
