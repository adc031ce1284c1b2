package jp.co.cyberagent.valencia.ui.util.playermessage

import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.data.model.Program

/**
 * Playback commands used by the message view. attachPlayerView is called from observeMessageType
 * only when a playerView exists.
 */
interface PlayerAction {

    fun component(): com.github.aakira.a.d_2
    fun attachPlayerView(playerView: PlayerView)
    fun playUrl(url: String)
    fun preparePlayer(program: Program)
    fun stopPlayback()
    fun seekTo(position: Long)
    fun play(program: Program)
    fun resumePlayback()
    fun changeProgram(program: Program)
    fun release()
    fun retry()
    fun mute()
    fun refresh()
    fun hideOverlay()
}
