/*
 * Widens a PlaybackAction, Program, Long, Long, ControlMode Quintet, the shape PlayerCombiner3
 * returns, into a Septet by copying its five slots in their order and appending the Boolean as the
 * last slot, so two streams merge into one value.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.Septet

class PlayerCombiner4 : BiFunction<Quintet<PlaybackAction, Program, Long, Long, ControlMode>, Boolean, Septet<PlaybackAction, Program, Long, Long, ControlMode, Boolean>> {
    override fun apply(t1: Quintet<PlaybackAction, Program, Long, Long, ControlMode>, t2: Boolean): Septet<PlaybackAction, Program, Long, Long, ControlMode, Boolean> =
            Septet(t1.first, t1.second, t1.third, t1.fourth, t1.fifth, t2)
}
