/*
 * Packs a Program, a Boolean, an optional cast playback state and a VideoQualityClass into a
 * Quartet in argument order, so a four-source combine yields one value; an empty Optional passes
 * through unchanged rather than being filtered out.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.extensions.Quartet

class PlayerCombiner7
    : Function4<Program, Boolean, Optional<CastPlaybackState>, VideoQualityClass, Quartet<Program, Boolean, Optional<CastPlaybackState>, VideoQualityClass>> {
    override fun apply(
            t1: Program,
            t2: Boolean,
            t3: Optional<CastPlaybackState>,
            t4: VideoQualityClass
    ): Quartet<Program, Boolean, Optional<CastPlaybackState>, VideoQualityClass> =
            Quartet(t1, t2, t3, t4)
}
