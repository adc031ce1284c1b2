package jp.co.cyberagent.valencia.ui.app.playback

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayingRequest
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.util.Optional

/**
 * Processors that carry playback events: play requests, the program to play in app
 * and its playback speed.
 */
class PlaybackSubjects {
    /**
     * A publish processor: a request reaches only current subscribers and is never replayed.
     */
    val playRequestSubject = PublishProcessor.create<BackgroundPlayingRequest>().toSerialized()
    /**
     * Behavior processors with an absent default, so late subscribers get the latest value, or
     * absent before any is set. All three are serialized so onNext can be called from several
     * threads.
     */
    val playInAppProgramProcessor = BehaviorProcessor.createDefault<Optional<Program>>(Optional.empty()).toSerialized()
    val playInAppPlaybackSpeedProcessor = BehaviorProcessor.createDefault<Optional<PlaybackSpeed>>(Optional.empty()).toSerialized()
}
