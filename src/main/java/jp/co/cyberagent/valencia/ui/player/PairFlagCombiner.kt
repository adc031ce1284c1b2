/*
 * Combines a pair of an optional program and a lifecycle stage with a PlaybackState into a Triple.
 * As an RxJava BiFunction, it lets a two-source combine emit the pair's values together with one
 * playback flag.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.player.state.isIdleState
import jp.co.cyberagent.valencia.data.model.Program as InitialProgramObject
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.toTriple

class PairFlagCombiner : BiFunction<Pair<Optional<InitialProgramObject>, LifecycleStage>, PlaybackState, Triple<Optional<InitialProgramObject>, LifecycleStage, Boolean>> {
    /**
     * The flag is the negation of isIdleState, so an idle state gives false and any other state
     * gives true. The flag is handed to toTriple on the incoming pair.
     */
    override fun apply(pair: Pair<Optional<InitialProgramObject>, LifecycleStage>, messageType: PlaybackState): Triple<Optional<InitialProgramObject>, LifecycleStage, Boolean> {
        return pair.toTriple(!messageType.isIdleState)
    }
}
