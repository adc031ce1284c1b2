/*
 * Bundles the latest lifecycle stage, control mode, optional program and optional cast state into
 * one Quartet. This lets a four-source RxJava combine emit a single value that downstream code can
 * destructure.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet

class QuadCombiner : Function4<LifecycleStage, ControlMode, Optional<Program>, Optional<CastPlaybackState>, Quartet<LifecycleStage, ControlMode, Optional<Program>, Optional<CastPlaybackState>>> {
    /**
     * Passes p1 to p4 to Quartet in the same order, so callers must list the sources in that
     * order.
     */
    override fun apply(p1: LifecycleStage, p2: ControlMode, p3: Optional<Program>, p4: Optional<CastPlaybackState>): Quartet<LifecycleStage, ControlMode, Optional<Program>, Optional<CastPlaybackState>> {
        return Quartet(p1, p2, p3, p4)
    }
}
