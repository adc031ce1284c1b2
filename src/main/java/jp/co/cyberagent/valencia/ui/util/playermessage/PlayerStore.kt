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
    fun currentProgram(): io.reactivex.Flowable<Optional<Program>>
    fun programUpdates(): io.reactivex.Flowable<Program>
    fun errors(): io.reactivex.Flowable<Exception>
    fun playbackEvents(): io.reactivex.Flowable<PlayerStateChangedEvent>
    fun messageType(): io.reactivex.Flowable<MessageType>
}
