/*
 * Wraps ExoPlayer's playWhenReady flag and raw playbackState integer, and adds readable checks
 * against the Player.STATE_ constants.
 */
package jp.co.cyberagent.valencia.ui.player.event

import com.google.android.exoplayer2.Player

data class PlayerStateChangedEvent(val playWhenReady: Boolean, val playbackState: Int) {
    /**
     * Each check is computed on access, and an unknown state makes all four false.
     */
    val isIdle: Boolean get() = playbackState == Player.STATE_IDLE
    val isBuffering: Boolean get() = playbackState == Player.STATE_BUFFERING
    val isReady: Boolean get() = playbackState == Player.STATE_READY
    val isEnded: Boolean get() = playbackState == Player.STATE_ENDED
}
