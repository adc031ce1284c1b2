/*
 * Bundles an AdState, a Program and an optional cast playback state into a Triple in argument
 * order, so a three-source combine emits them as one value that can be destructured downstream.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.util.Optional

class PlayerStateTripleCreator : Function3<AdState, Program, Optional<CastPlaybackState>, Triple<AdState, Program, Optional<CastPlaybackState>>> {
    override fun apply(
            t1: AdState,
            t2: Program,
            t3: Optional<CastPlaybackState>
    ): Triple<AdState, Program, Optional<CastPlaybackState>>
            = Triple(t1, t2, t3)
}
