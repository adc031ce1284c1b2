/*
 * Bundles a program with its sound-only flag, permission-request flag and playback speed into one
 * immutable value.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed

data class BackgroundPlayingRequest(
    val program: Program,
    val isSoundOnly: Boolean,
    val shouldRequestPermission: Boolean,
    val playBackSpeed: PlaybackSpeed
)
