/*
 * Holds the Rx processors through which the in-feed presenters publish player state, programs,
 * positions and tracking. The Behavior-based processors replay their latest value to each new
 * subscriber, so late readers see the current state. The two Publish-based ones, trackingEvents
 * and playTimes, deliver only to subscribers that exist at the time of the event. toSerialized
 * lets several threads call onNext, and the presenter calls it both from Rx callbacks and from the
 * main thread.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.Optional

class InfeedStore(provider: AppModule): ActionDispatcher(provider) {
    /**
     * Optional lets preparePlayer publish a null program as a value.
     */
    val programResults: io.reactivex.processors.BehaviorProcessor<Optional<Program>> = io.reactivex.processors.BehaviorProcessor.create()
    /**
     * Starts with a default event, so subscribers get one before the player reports any change.
     */
    val playerEvents: io.reactivex.processors.FlowableProcessor<PlayerStateChangedEvent> = io.reactivex.processors.BehaviorProcessor.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()
    val exceptions: io.reactivex.processors.FlowableProcessor<Exception> = io.reactivex.processors.BehaviorProcessor.create<Exception>().toSerialized()
    val programs: io.reactivex.processors.FlowableProcessor<Program> = io.reactivex.processors.BehaviorProcessor.create<Program>().toSerialized()
    val videoStateProcessor: io.reactivex.processors.FlowableProcessor<VideoState> = io.reactivex.processors.BehaviorProcessor.create<VideoState>().toSerialized()
    val messageTypeProcessor: io.reactivex.processors.FlowableProcessor<ContentStatus> = io.reactivex.processors.BehaviorProcessor.create<ContentStatus>().toSerialized()
    val positions: io.reactivex.processors.FlowableProcessor<Long> = io.reactivex.processors.BehaviorProcessor.create<Long>().toSerialized()
    val trackingEvents: io.reactivex.processors.FlowableProcessor<PlaybackAction> = io.reactivex.processors.PublishProcessor.create<PlaybackAction>().toSerialized()
    val playTimes: io.reactivex.processors.FlowableProcessor<Long> = io.reactivex.processors.PublishProcessor.create<Long>().toSerialized()
    /**
     * Starts at 0, so subscribers get a value at once.
     */
    val progresses: io.reactivex.processors.FlowableProcessor<Long> = io.reactivex.processors.BehaviorProcessor.createDefault(0L).toSerialized()
}
