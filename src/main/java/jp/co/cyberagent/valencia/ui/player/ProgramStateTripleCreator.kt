/*
 * Bundles a player state event, a Program and a ControlMode into a Triple in argument order, so a
 * three-source combine emits them as a single value.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode

class ProgramStateTripleCreator : Function3<PlayerStateChangedEvent, Program, ControlMode, Triple<PlayerStateChangedEvent, Program, ControlMode>> {
    override fun apply(
            t1: PlayerStateChangedEvent,
            t2: Program,
            t3: ControlMode
    ): Triple<PlayerStateChangedEvent, Program, ControlMode> = Triple(t1, t2, t3)
}
