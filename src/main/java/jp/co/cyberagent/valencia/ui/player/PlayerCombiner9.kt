/*
 * Packs a plain CastPlaybackState, a Program, an optional CastPlaybackState and a Long into a
 * Quartet in argument order; the plain and the optional cast state sit in separate slots, first
 * and third, and are not merged.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet

class PlayerCombiner9 : Function4<CastPlaybackState, Program, Optional<CastPlaybackState>, Long, Quartet<CastPlaybackState, Program, Optional<CastPlaybackState>, Long>> {
    override fun apply(
            t1: CastPlaybackState,
            t2: Program,
            t3: Optional<CastPlaybackState>,
            t4: Long
    ): Quartet<CastPlaybackState, Program, Optional<CastPlaybackState>, Long>
            = Quartet(t1, t2, t3, t4)
}
