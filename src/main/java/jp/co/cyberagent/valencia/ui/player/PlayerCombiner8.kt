/*
 * Packs a Boolean, a Program, an optional PlayingInterval and a VideoQualityClass into a Quartet
 * in argument order. The Optional<PlayingInterval> matches the type PlayingPresetMapper emits, and
 * an empty value is carried through rather than dropped.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet

class PlayerCombiner8
    : Function4<Boolean, Program, Optional<PlayingInterval>, VideoQualityClass, Quartet<Boolean, Program, Optional<PlayingInterval>, VideoQualityClass>> {
    override fun apply(
            t1: Boolean,
            t2: Program,
            t3: Optional<PlayingInterval>,
            t4: VideoQualityClass
    ): Quartet<Boolean, Program, Optional<PlayingInterval>, VideoQualityClass> =
            Quartet(t1, t2, t3, t4)
}
