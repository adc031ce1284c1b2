/*
 * Holds the processors that BackgroundPlayerPresenter writes player events into and that other
 * components observe. Behavior processors replay their latest value to new subscribers, and
 * publish processors deliver only to current ones. Every processor is serialized, so onNext may be
 * called from listener callbacks and the main-thread ticker alike.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.backgroundplayer.PlayInAppRequest
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.Optional

class BackgroundPlayerViewModel @Inject constructor(
    provider: AppComponent
) : ActionDispatcher(provider) {

    private val integerSubject = PublishProcessor.create<Int>().toSerialized()

    val audioFocusSubject = PublishProcessor.create<Int>().toSerialized()

    val programResultSubject = BehaviorProcessor.create<Optional<Program>>().toSerialized()

    val playInAppSubject = PublishProcessor.create<PlayInAppRequest>().toSerialized()

    /**
     * Subscribers see a not-playing event with state 0 until the player reports its first change.
     */
    val playerStateSubject = BehaviorProcessor.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()

    /**
     * Starts at normal speed until the player reports its playback parameters.
     */
    val playbackSpeedSubject = BehaviorProcessor.createDefault(PlaybackSpeed.X1_00).toSerialized()

    /**
     * Starts at 0 so position observers always have a value before the first READY or tick.
     */
    val positionSubject = BehaviorProcessor.createDefault(0L).toSerialized()

    val seekSubject = BehaviorProcessor.create<Long>().toSerialized()

    val errorSubject = BehaviorProcessor.create<Exception>().toSerialized()

    val updatedProgramSubject = BehaviorProcessor.create<Program>().toSerialized()

    val messageTypeProcessor = BehaviorProcessor.create<ContentStatus>().toSerialized()

    val videoStateProcessor = BehaviorProcessor.create<VideoState>().toSerialized()
}
