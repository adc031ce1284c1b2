/*
 * Passes only player state events whose playbackState equals 1; the view uses them to hide the
 * gesture overlay.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

internal object PlaybackStateFilter : Predicate<PlayerStateChangedEvent> {
    override fun test(it: PlayerStateChangedEvent): kotlin.Boolean = it.playbackState == 1
}
