/*
 * Builds a Triple of player event, program and optional player time from arguments two through
 * four. Each cast throws ClassCastException when its argument has a different type.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.util.Optional

@Suppress("UNCHECKED_CAST")
class PlayerTimeTripleCombiner : Function4<Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        val playerTime = t4 as Optional<*>
        val program = t3 as Program
        val event = t2 as PlayerStateChangedEvent
        val playbackPosition = t1 as Long
        return Triple(event, program, playerTime)
    }
}
