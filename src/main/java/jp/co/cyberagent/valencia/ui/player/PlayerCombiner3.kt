/*
 * Packs a PlaybackAction, a Program, two Longs and a ControlMode into a Quintet unchanged and in
 * argument order, so a five-source combine emits one value; PlayerCombiner4 accepts exactly this
 * Quintet shape and widens it with a Boolean.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function5
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.extensions.Quintet

class PlayerCombiner3 : Function5<PlaybackAction, Program, Long, Long, ControlMode, Quintet<PlaybackAction, Program, Long, Long, ControlMode>> {
    override fun apply(
            t1: PlaybackAction,
            t2: Program,
            t3: Long,
            t4: Long,
            t5: ControlMode
    ): Quintet<PlaybackAction, Program, Long, Long, ControlMode> = Quintet(t1, t2, t3, t4, t5)
}
