/*
 * Read side of PlaybackSubjects: hands out the play request processor and passes the in-app
 * program and speed through unwrapPresentFlowable.
 */
package jp.co.cyberagent.valencia.ui.app.playback

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayingRequest
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class PlaybackStreams internal constructor(provider: AppModule) {
    private val dispatcher: PlaybackSubjects = provider.playbackSubjects

    /**
     * Returns the processor itself, so holders can also push requests into it.
     */
    fun backgroundPlayRequests(): FlowableProcessor<BackgroundPlayingRequest> =
        dispatcher.playRequestSubject

    /**
     * Each read builds a new Flowable over the same processor.
     */
    val programs: Flowable<Program>
        get() = dispatcher.playInAppProgramProcessor.unwrapPresentFlowable()

    val playbackSpeeds: Flowable<PlaybackSpeed>
        get() = dispatcher.playInAppPlaybackSpeedProcessor.unwrapPresentFlowable()
}
