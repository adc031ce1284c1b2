/*
 * Maps any PlayerBehaviorEvent to Unit, discarding its content so downstream only sees that an
 * event happened.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent

object PlayerBehaviorEventIgnorer : Function<PlayerBehaviorEvent, Unit> {

    override fun apply(it: PlayerBehaviorEvent) {
        // Ignore.
    }
}
