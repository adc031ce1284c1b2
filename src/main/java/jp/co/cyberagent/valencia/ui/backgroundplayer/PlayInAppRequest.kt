/*
 * Carries a playback position, a speed and the fromActivity flag for resuming playback in the app.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed

data class PlayInAppRequest(
    val currentPosition: Long,
    val playbackSpeed: PlaybackSpeed,
    val fromActivity: Boolean
)
