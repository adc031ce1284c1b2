/*
 * Exposes the remote player's status, position, duration, buffered position and playback state as
 * reactive streams, and release ends its use. Every stream except position is returned as a
 * processor, which callers can also emit into.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.util.Optional

interface RemotePlayerController {
  fun observeStatus(): FlowableProcessor<Optional<CastPlaybackState>>

  fun observePosition(): Flowable<Long>

  fun observeDuration(): FlowableProcessor<Long>

  fun observeBufferedPosition(): FlowableProcessor<Long>

  fun observePlayerState(): FlowableProcessor<PlaybackState>

  fun release()
}
