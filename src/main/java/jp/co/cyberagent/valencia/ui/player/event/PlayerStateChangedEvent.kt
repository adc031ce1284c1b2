package jp.co.cyberagent.valencia.ui.player.event

import com.google.android.exoplayer2.Player

/**
 * playbackState is compared with ExoPlayer's Player.STATE_* values. An unknown value makes every
 * check false.
 */
data class PlayerStateChangedEvent(val playWhenReady: Boolean, val playbackState: Int) {
    fun isIdle(): Boolean = playbackState == Player.STATE_IDLE
    fun isBuffering(): Boolean = playbackState == Player.STATE_BUFFERING
    fun isReady(): Boolean = playbackState == Player.STATE_READY
    fun isEnded(): Boolean = playbackState == Player.STATE_ENDED
}
