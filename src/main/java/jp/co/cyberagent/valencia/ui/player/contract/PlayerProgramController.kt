package jp.co.cyberagent.valencia.ui.player.contract

import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.data.model.Program

/**
 * Playback of one program in the main player, as the player layout drives it
 * (ui.player.presenter.PlayerPresenter implements it).
 */
interface PlayerProgramController {
    fun attachPlayerView(playerView: PlayerView)
    fun updateProgram(program: Program?)
    fun playUrl(url: String)
    fun start()
    fun stop()
    fun pause()
    fun resume()
    fun release()
    fun reload()
    fun restorePosition(position: Long)
    fun startProgram(program: Program)
    fun observeProgram(program: Program)
}
