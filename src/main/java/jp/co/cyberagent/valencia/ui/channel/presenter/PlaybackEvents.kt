/*
 * Holds the Rx processors through which playback state is shared between PlayerController and
 * ChannelPickupStore. Every stream is a BehaviorProcessor, so each new subscriber first receives
 * the most recent value. Only playbackStatus starts with a value; the others emit nothing until
 * their first onNext.
 */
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
     * Unlike the other streams, this one is not serialized and is exposed as a plain BehaviorProcessor.
     */
    val programResults: io.reactivex.processors.BehaviorProcessor<Optional<Program>> = io.reactivex.processors.BehaviorProcessor.create<Optional<Program>>()
    val elapsedTime = io.reactivex.processors.BehaviorProcessor.create<Long>().toSerialized()
    val playerEvents = io.reactivex.processors.BehaviorProcessor.create<ContentStatus>().toSerialized()
    /**
     * Seeded with PlayerStateChangedEvent(false, 0), so subscribers get a state with playWhenReady
     * false before the player reports anything.
     */
    val playbackStatus = io.reactivex.processors.BehaviorProcessor.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()
    val errors = io.reactivex.processors.BehaviorProcessor.create<Exception>().toSerialized()
    val programs = io.reactivex.processors.BehaviorProcessor.create<Program>().toSerialized()
    val messages = io.reactivex.processors.BehaviorProcessor.create<VideoState>().toSerialized()
}
