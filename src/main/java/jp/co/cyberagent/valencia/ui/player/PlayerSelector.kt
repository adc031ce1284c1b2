/*
 * Drops the Long and returns the state event unchanged, keeping only the second source's value.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

class PlayerSelector : BiFunction<Long, PlayerStateChangedEvent, PlayerStateChangedEvent> {
    override fun apply(t1: Long, t2: PlayerStateChangedEvent): PlayerStateChangedEvent = t2
}
