/*
 * Maps each pair of player event and screen mode to Unit, dropping both values so downstream only
 * learns a pair arrived.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode

object PlayerEventPairIgnorer : Function<Pair<PlayerBehaviorEvent, ScreenMode>, Unit> {

    override fun apply(it: Pair<PlayerBehaviorEvent, ScreenMode>) {
        // Ignore.
    }
}
