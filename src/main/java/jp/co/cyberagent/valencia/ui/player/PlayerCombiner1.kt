/*
 * Bundles a VideoState, an Int, a ControlMode and a Boolean into one Quartet in argument order, so
 * a four-source combine emits a single value.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.extensions.Quartet

class PlayerCombiner1 : Function4<VideoState, Int, ControlMode, Boolean, Quartet<VideoState, Int, ControlMode, Boolean>> {
    override fun apply(t1: VideoState, t2: Int, t3: ControlMode, t4: Boolean) = Quartet(t1, t2, t3, t4)
}
