/*
 * Declares the playback commands a player message view can issue. They cover attaching a
 * PlayerView, loading and controlling playback from a url or Program, and calls for recovery,
 * muting and hiding the overlay.
 */
package jp.co.cyberagent.valencia.ui.util.playermessage

import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.data.model.Program

interface PlayerAction {

    val playbackControl: com.github.aakira.playermanager.ExoPlayerManager
    fun attachPlayerView(playerView: PlayerView)
    fun playUrl(url: String)
    fun preparePlayer(program: Program?)
    fun stopPlayback()
    fun seekTo(position: Long)
    fun startProgram(program: Program)
    fun resumePlayback()
    fun updateProgram(program: Program)
    fun release()
    fun retry()
    fun mute()
    fun reload()
    fun hideOverlay()
}
