/*
 * Packs a PlayingInterval, Program, Long, ControlMode and Boolean into a Quintet in argument order
 * so a five-source combine emits one value. Unlike PlayerCombiner8, the interval here is a plain
 * PlayingInterval rather than an Optional.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function5
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.extensions.Quintet

class PlayerCombiner5 : Function5<PlayingInterval, Program, Long, ControlMode, Boolean, Quintet<PlayingInterval, Program, Long, ControlMode, Boolean>> {
    override fun apply(
            t1: PlayingInterval,
            t2: Program,
            t3: Long,
            t4: ControlMode,
            t5: Boolean
    ): Quintet<PlayingInterval, Program, Long, ControlMode, Boolean>
            = Quintet(t1, t2, t3, t4, t5)
}
