package jp.co.cyberagent.valencia.ui.channel.presenter

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.datasource.MediaSourceFactory
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.addTo

class PlayerController(
    private val context: Context,
    private val dispatcher: PlaybackEvents
) : PlayerAction {
    private val disposables = io.reactivex.b.a_2()

    private val player: com.github.aakira.a.d_2 = com.github.aakira.a.d_2.a_2(context).a()

    init {

        playbackControl.b { exception: Exception -> dispatcher.errors.onNext(exception) }
        playbackControl.b({ playWhenReady: Boolean, playbackState: Int ->
            dispatcher.playbackStatus.onNext(PlayerStateChangedEvent(playWhenReady, playbackState))
            // Only a ready state pushes the position and restarts the one-second timer; other
            // states leave a running timer alone.
            if (playbackState == Player.STATE_READY) {
                dispatcher.elapsedTime.onNext(this.playbackControl.g())
                startProgressTimer()
            }
        })
    }

    override val playbackControl: com.github.aakira.a.d_2
        get() = player

    override fun attachPlayerView(playerView: PlayerView) {
        playbackControl.a(playerView)
    }

    override fun preparePlayer(program: Program?) {
        dispatcher.programResults.onNext(Optional.of(program))
    }

    override fun stopPlayback() {
        // When playback is not allowed, b() is skipped entirely.
        if (!ContextUtils.isPlaybackAllowed(context)) {
            return
        }

        playbackControl.b()
    }

    override fun resumePlayback() {
        playbackControl.c()
    }

    override fun release() {
        playbackControl.d()
    }

    override fun updateProgram(program: Program) {
    }

    override fun startProgram(program: Program) {
    }

    override fun reload() {
        playbackControl.a()
    }

    override fun retry() {
        // d() runs before b(), and unlike stopPlayback there is no isPlaybackAllowed check here.
        playbackControl.d()
        playbackControl.b()
    }

    override fun mute() {
    }

    override fun hideOverlay() {
        playbackControl.j()
    }

    override fun playUrl(url: String) {
        // Each call builds a new source whose data source factory is wrapped in MediaSourceFactory
        // and sends UserAgent.userAgent.
        playbackControl.a(com.github.aakira.a.a_2.b_2(
            url = url,
            userAgent = UserAgent.userAgent,
            furtherConfig = object : com.github.aakira.a.b_2 {
                override fun a(context: Context, factory: DataSource.Factory): DataSource.Factory =
                    MediaSourceFactory(
                        context,
                        factory
                    )
            }
        ).a())
    }

    override fun seekTo(position: Long) {
        playbackControl.a(position)
    }

    fun startProgressTimer() {
        // This runs before the new timer is added to disposables, so it cannot clear the timer
        // created below.
        stopProgressTimer()
        // The position is emitted at once instead of after the first one-second tick.
        dispatcher.elapsedTime.onNext(playbackControl.g())

        Flowable
            .interval(1, TimeUnit.SECONDS, io.reactivex.j.a_2.a())
            .h()

            .b({
                // While i() is false, ticks emit nothing, but the timer keeps running.
                if (playbackControl.i()) {
                    dispatcher.elapsedTime.onNext(playbackControl.g())
                }
            })
            .addTo(disposables)
    }

    fun stopProgressTimer() {
        // This clears everything in disposables; in this class only the progress timer is ever
        // added.
        disposables.a()
    }
}
