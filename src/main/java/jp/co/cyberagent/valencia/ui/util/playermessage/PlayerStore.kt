package jp.co.cyberagent.valencia.ui.util.playermessage

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.type.MessageType
import jp.co.cyberagent.valencia.util.Optional

/**
 * Streams read by the message view. Each messageType emission is passed to onUpdatedMessageType on
 * the main thread scheduler.
 */
interface PlayerStore {
    fun observe(id: String = "", subId: String? = null)
    fun clear()
    fun currentProgram(): io.reactivex.f_2<Optional<Program>>
    fun programUpdates(): io.reactivex.f_2<Program>
    fun errors(): io.reactivex.f_2<Exception>
    fun playbackEvents(): io.reactivex.f_2<PlayerStateChangedEvent>
    fun messageType(): io.reactivex.f_2<MessageType>
}
