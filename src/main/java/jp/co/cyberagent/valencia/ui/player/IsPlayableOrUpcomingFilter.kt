/*
 * Accepts an event-and-program pair when the player is ready and playWhenReady is set, or when the
 * program is upcoming whatever the player state.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

object IsPlayableOrUpcomingFilter: Predicate<Pair<PlayerStateChangedEvent, Program>> {
    override fun test(it: Pair<PlayerStateChangedEvent, Program>): Boolean = it.let {(event, currentProgram) ->
        (event.isReady && event.playWhenReady) || currentProgram.isUpcoming
    }
}
