package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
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

/**
 * Holds the subjects the background presenter publishes to. Behavior subjects replay their latest
 * value to late subscribers; publish subjects do not.
 */
class BackgroundPlayerViewModel @Inject constructor(
    provider: AppComponent
) : ActionDispatcher(provider) {

    private val integerSubject = PublishSubject.create<Int>().toSerialized()

    val audioFocusSubject = PublishSubject.create<Int>().toSerialized()

    val programResultSubject = BehaviorSubject.create<Optional<Program>>().toSerialized()

    val playInAppSubject = PublishSubject.create<PlayInAppRequest>().toSerialized()

    /**
     * Starts as not playing with state 0 until the player reports a change.
     */
    val playerStateSubject = BehaviorSubject.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()

    /**
     * Subscribers see normal speed and position 0 before the player reports anything.
     */
    val playbackSpeedSubject = BehaviorSubject.createDefault(PlaybackSpeed.X1_00).toSerialized()

    val positionSubject = BehaviorSubject.createDefault(0L).toSerialized()

    /**
     * Seek, error, updated program and status have no initial value, so subscribers get nothing
     * until the first emission.
     */
    val seekSubject = BehaviorSubject.create<Long>().toSerialized()

    val errorSubject = BehaviorSubject.create<Exception>().toSerialized()

    val updatedProgramSubject = BehaviorSubject.create<Program>().toSerialized()

    val playerEventSubject = BehaviorSubject.create<ContentStatus>().toSerialized()

    val dummySubject = BehaviorSubject.create<VideoState>().toSerialized()
}
