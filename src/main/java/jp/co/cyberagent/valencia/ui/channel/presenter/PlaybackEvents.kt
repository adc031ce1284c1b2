package jp.co.cyberagent.valencia.ui.channel.presenter

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.Optional

class PlaybackEvents(provider: AppModule) : ActionDispatcher(provider) {
    /**
     * Unlike the other streams, this one skips the n() step and is exposed with its raw a_2 type.
     */
    val programResults: io.reactivex.i.a_2<Optional<Program>> = io.reactivex.i.a_2.m<Optional<Program>>()
    val elapsedTime = io.reactivex.i.a_2.m<Long>().n()
    val playerEvents = io.reactivex.i.a_2.m<ContentStatus>().n()
    /**
     * Seeded with PlayerStateChangedEvent(false, 0), so this stream has a value before the player
     * reports any state.
     */
    val playbackStatus = io.reactivex.i.a_2.a(PlayerStateChangedEvent(false, 0)).n()
    val errors = io.reactivex.i.a_2.m<Exception>().n()
    val programs = io.reactivex.i.a_2.m<Program>().n()
    val messages = io.reactivex.i.a_2.m<VideoState>().n()
}
