/*
 * Pulls the MotionEvent out of a five-value tuple of the same shape PlayerCombiner6 returns,
 * dropping the Program, state event, ad state and cast state. The out AdState projection lets it
 * accept tuples built with any AdState subtype.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.MotionEvent
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quintet

val MotionEventExtractor = Function<Quintet<MotionEvent, Program, PlayerStateChangedEvent, out AdState, Optional<CastPlaybackState>>, MotionEvent> { it.first }
