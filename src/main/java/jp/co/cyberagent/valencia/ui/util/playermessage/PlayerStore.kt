/*
 * Declares the reactive state that a player message view reads: the current program, which may be
 * absent, program updates, player errors, player state changes and the content status stream that
 * PlayerMessageView renders.
 */
package jp.co.cyberagent.valencia.ui.util.playermessage

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus as MessageType
import jp.co.cyberagent.valencia.util.Optional

interface PlayerStore {
    fun observe(id: String = "", subId: String? = null)
    fun reset()
    fun currentProgram(): io.reactivex.Flowable<Optional<Program>>
    fun programViews(): io.reactivex.Flowable<Program>
    fun playerError(): io.reactivex.Flowable<Exception>
    fun playerState(): io.reactivex.Flowable<PlayerStateChangedEvent>
    fun messageType(): io.reactivex.Flowable<MessageType>
}
