package jp.co.cyberagent.valencia.ui.app.googlecast

import io.reactivex.f_2
import io.reactivex.i.b_2
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.util.Optional

/**
 * Status is wrapped in Optional so that a missing cast state can still be emitted as a value.
 */
interface RemotePlayerController {
  val status: b_2<Optional<CastPlaybackState>>

  val position: f_2<Long>

  val duration: b_2<Long>

  val bufferedPosition: b_2<Long>

  val playerState: b_2<PlaybackState>

  fun release()
}
