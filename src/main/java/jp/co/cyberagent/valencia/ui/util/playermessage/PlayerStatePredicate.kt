/*
 * Passes only player state events that report buffering, so a delayed reload acts only on stuck
 * playback.
 */
package jp.co.cyberagent.valencia.ui.util.playermessage

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

object PlayerStatePredicate: Predicate<PlayerStateChangedEvent> {
    override fun test(t: PlayerStateChangedEvent): Boolean = t.isBuffering
}
