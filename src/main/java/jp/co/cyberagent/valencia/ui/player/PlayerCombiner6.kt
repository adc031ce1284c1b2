/*
 * Gathers a MotionEvent with the current Program, player state event, ad state and optional cast
 * state into one Quintet in argument order, so a five-source combine hands a downstream step all
 * five at once. Its output type matches what MotionEventExtractor reads, which takes back only the
 * first slot, the event.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.MotionEvent
import io.reactivex.functions.Function5
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quintet

class PlayerCombiner6
    : Function5<MotionEvent, Program, PlayerStateChangedEvent, AdState, Optional<CastPlaybackState>,
        Quintet<MotionEvent, Program, PlayerStateChangedEvent, AdState, Optional<CastPlaybackState>>> {
    override fun apply(
            t1: MotionEvent,
            t2: Program,
            t3: PlayerStateChangedEvent,
            t4: AdState,
            t5: Optional<CastPlaybackState>
    ): Quintet<MotionEvent, Program, PlayerStateChangedEvent, AdState, Optional<CastPlaybackState>> {
        return Quintet(t1, t2, t3, t4, t5)
    }

}
