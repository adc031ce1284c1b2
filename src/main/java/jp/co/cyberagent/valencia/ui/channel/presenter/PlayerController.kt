/*
 * Drives an ExoPlayerManager for the channel screen and publishes what happens into the shared
 * PlaybackEvents. Player errors and state changes are forwarded by listeners registered at
 * construction. Each change to STATE_READY emits the current position and restarts a one-second
 * timer that keeps emitting elapsedTime on the main thread while the player is playing.
 * preparePlayer only publishes the program and playUrl only sets the source, so starting, pausing
 * and stopping are separate calls. release stops the timer and the player, and reload frees the
 * player.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.datasource.PlayerDataSourceFactory as MediaSourceFactory
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.isActivityForeground
import jp.co.cyberagent.valencia.util.extensions.addTo

class PlayerController(
    private val context: Context,
    private val dispatcher: PlaybackEvents
) : PlayerAction {
    /**
     * Holds only the progress-timer subscription, so clearing it stops the timer and nothing else.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * Runs work by posting to the main looper; observeOn uses it so timer ticks read the player on
     * the main thread, not on the computation pool.
     */
    private val mainThreadExecutor = java.util.concurrent.Executor { runnable -> mainHandler.post(runnable) }

    private val player: com.github.aakira.playermanager.ExoPlayerManager = com.github.aakira.playermanager.ExoPlayerManager.Builder(context).build()

    /**
     * player is declared above this block, and Kotlin runs initializers in order, so
     * playbackControl is already built here; moving that property below this block would hand the
     * listeners a null player.
     */
    init {

        playbackControl.addOnPlayerErrorListener { exception: Exception -> dispatcher.errors.onNext(exception) }
        playbackControl.addOnStateChangedListener({ playWhenReady: Boolean, playbackState: Int ->
            dispatcher.playbackStatus.onNext(PlayerStateChangedEvent(playWhenReady, playbackState))
            // startProgressTimer also emits the position, so each READY transition pushes the same
            // position to elapsedTime twice in a row.
            if (playbackState == Player.STATE_READY) {
                dispatcher.elapsedTime.onNext(this.playbackControl.getCurrentPosition())
                startProgressTimer()
            }
        })
    }

    override val playbackControl: com.github.aakira.playermanager.ExoPlayerManager
        get() = player

    override fun attachPlayerView(playerView: PlayerView) {
        playbackControl.injectView(playerView)
    }

    /**
     * RxJava processors reject null, so the program is wrapped in Optional; a null program still
     * yields an item for programResults subscribers.
     */
    override fun preparePlayer(program: Program?) {
        dispatcher.programResults.onNext(Optional.ofNullable(program))
    }

    override fun stopPlayback() {
        // When playback is not allowed, play() is skipped entirely.
        if (!context.isActivityForeground) {
            return
        }

        playbackControl.play()
    }

    /**
     * Calls pause() on the manager; the timer keeps running but emits nothing while the player is
     * not playing.
     */
    override fun resumePlayback() {
        playbackControl.pause()
    }

    /**
     * Disposes the timer before stop() so no further ticks are scheduled against the stopped
     * player.
     */
    override fun release() {
        stopProgressTimer()
        playbackControl.stop()
    }

    override fun updateProgram(program: Program) {
    }

    override fun startProgram(program: Program) {
    }

    // Called only by VideoController.clear() after release(): frees the player for good.
    override fun reload() {
        playbackControl.release()
    }

    override fun retry() {
        // stop() runs before play(), and unlike stopPlayback there is no foreground check here.
        playbackControl.stop()
        playbackControl.play()
    }

    override fun mute() {
    }

    override fun hideOverlay() {
        playbackControl.toMute()
    }

    /**
     * Only sets an HLS source and does not start playback. The creator wraps each upstream
     * DataSource.Factory in MediaSourceFactory, and requests carry UserAgent.getUserAgent().
     */
    override fun playUrl(url: String) {
        playbackControl.setHlsSource(com.github.aakira.playermanager.DataSourceCreator.UrlBuilder(
            url = url,
            userAgent = UserAgent.getUserAgent(),
            dataSourceCreatorInterface = object : com.github.aakira.playermanager.DataSourceCreatorInterface {
                override fun create(context: Context, factory: DataSource.Factory): DataSource.Factory =
                    MediaSourceFactory(
                        context,
                        factory
                    )
            }
        ).build())
    }

    override fun seekTo(position: Long) {
        playbackControl.seekTo(position)
    }

    /**
     * Clears any earlier timer first, so repeated READY events leave exactly one interval running:
     * two READY transitions give one subscription, not two.
     */
    fun startProgressTimer() {
        stopProgressTimer()
        dispatcher.elapsedTime.onNext(playbackControl.getCurrentPosition())

        Flowable
            .interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
            .onBackpressureDrop()
            .observeOn(io.reactivex.schedulers.Schedulers.from(mainThreadExecutor))
            .subscribe({
                // While isPlaying() is false, ticks emit nothing, but the timer keeps running.
                if (playbackControl.isPlaying()) {
                    dispatcher.elapsedTime.onNext(playbackControl.getCurrentPosition())
                }
            })
            .addTo(disposables)
    }

    fun stopProgressTimer() {
        // clear() disposes the timer but keeps the composite usable, so startProgressTimer can add
        // a new one later.
        disposables.clear()
    }
}
