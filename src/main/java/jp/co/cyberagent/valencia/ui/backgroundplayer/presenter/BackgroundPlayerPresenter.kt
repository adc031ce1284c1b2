/*
 * Drives one ExoPlayerManager for background playback and mirrors its events into the
 * BackgroundPlayerViewModel processors injected as dispatcher. Listeners registered at
 * construction push player state, errors, seeks and speed changes, and reaching STATE_READY starts
 * a one-second ticker that publishes the position. PlayerAction calls map onto player commands.
 * Audio focus is requested before play and given back only through abandonAudioFocus. Program
 * updates fetch view counts from ProgramRepository and publish an updated copy, and startProgram
 * repeats that after ProgramStatsClient's flag request succeeds.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.github.aakira.playermanager.DataSourceCreator
import com.github.aakira.playermanager.DataSourceCreatorInterface
import com.github.aakira.playermanager.ExoPlayerManager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.ui.backgroundplayer.PlayInAppRequest
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.toPlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo

class BackgroundPlayerPresenter @Inject constructor(
    private val dispatcher: BackgroundPlayerViewModel,
    application: Application,
    private val programRepository: ProgramRepository,
    private val programStatusClient: ProgramStatsClient
) : PlayerAction {

    /**
     * Built once per presenter and exposed unchanged through playbackControl. reload() is where it
     * is released, so no player call should follow reload().
     */
    private val playerController =
        ExoPlayerManager.Builder(application)
            .build()

    private val audioManager: AudioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Forwards each focus change code to audioFocusSubject. The same listener instance is passed
     * to abandonAudioFocus so AudioManager can match it to the earlier request.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        dispatcher.audioFocusSubject.onNext(it)
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the pending flag request from startProgram so a later startProgram or mute() can
     * cancel it.
     */
    private var postDisposable: Disposable? = null

    init {
        playerController.addOnPlayerErrorListener { error ->
            dispatcher.errorSubject.onNext(error)
        }
        playerController.addOnStateChangedListener { isPlaying, state ->
            dispatcher.playerStateSubject.onNext(PlayerStateChangedEvent(isPlaying, state))
            // Publishing the position at once means subscribers get a value without waiting a full
            // second for the first tick.
            if (state == Player.STATE_READY) {
                dispatcher.positionSubject.onNext(playbackControl.getCurrentPosition())
                startProgressTicker()
            }
        }
        playerController.addOnIsPlayingChangedListener { isPositionAdvancing ->
            if (isPositionAdvancing) {
                // Emits the position each time playback starts advancing, for example right after
                // a seek completes and play resumes.
                dispatcher.seekSubject.onNext(playbackControl.getCurrentPosition())
            }
        }
        // Converts the player's float speed into a PlaybackSpeed before publishing it to
        // playbackSpeedSubject.
        playerController.addOnPlaybackParametersChangedListener { playbackParameters ->
            dispatcher.playbackSpeedSubject.onNext(playbackParameters.speed.toPlaybackSpeed())
        }
    }

    override val playbackControl: ExoPlayerManager
        get() = playerController

    override fun attachPlayerView(playerView: PlayerView) {
        playbackControl.injectView(playerView)
    }

    override fun preparePlayer(program: Program?) {
        // RxJava processors reject null, so a missing program is sent as an empty Optional. The
        // behavior processor then replays it to later subscribers.
        dispatcher.programResultSubject.onNext(Optional.ofNullable(program))
    }

    override fun stopPlayback() {
        val requestResult =
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // Playback starts only when focus is granted. Any other result is reported as an
        // IllegalStateException through dispatcher.onError.
        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            playbackControl.play()
        } else {
            dispatcher.onError(this, IllegalStateException("Audio focus request denied."))
        }
    }

    override fun resumePlayback() {
        playbackControl.pause()
    }

    override fun release() {
        playbackControl.stop()
    }

    // Called only by VideoController.clear() after release(): frees the player for good.
    override fun reload() {
        playbackControl.release()
    }

    override fun retry() {
        playbackControl.stop()
        playbackControl.play()
    }

    override fun playUrl(url: String) {
        // Wraps the URL as an HLS source with the app's user agent. Data sources come from the
        // nested PlayerDataSourceFactory.
        playbackControl.setHlsSource(
            DataSourceCreator.UrlBuilder(url, UserAgent.getUserAgent(), dataSourceCreatorInterface = PlayerDataSourceFactory()).build()
        )
    }

    fun seekTo2(time: Long) {
        playbackControl.seekTo(time)
    }

    override fun seekTo(time: Long) {
        playbackControl.seekTo(time)
    }

    override fun updateProgram(program: Program) {
        postProgramViews(program)
    }

    // Posts the program views now and again once the program status request succeeds.
    override fun startProgram(program: Program) {
        postProgramViews(program)
        // Cancels the previous program's flag request so a late success cannot post views for a
        // program that was replaced.
        postDisposable?.dispose()
        postDisposable = programStatusClient.fetchProgramFlags(program)
            .subscribe({ postProgramViews(program) }, { Timber.e(it, "onError") })
    }

    override fun mute() {
        postDisposable?.dispose()
    }

    override fun hideOverlay() {
        // Do nothing.
    }

    /**
     * Caps the video bitrate the player picks (the quality setting, lower in sound-only mode).
     */
    fun setBitrateLimit(limitBitrate: Long) {
        (playbackControl.player?.trackSelector as? DefaultTrackSelector)?.let {
            // setMaxVideoBitrate takes an Int, so larger values are capped: 5_000_000_000 becomes
            // 2_147_483_647. With no player or no DefaultTrackSelector the call does nothing.
            it.setParameters(it.buildUponParameters().setMaxVideoBitrate(limitBitrate.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()))
        }
    }

    fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener)
    }

    // Asks to continue playback in the app from the current position.
    fun publishPlaybackSpeed(playbackSpeed: PlaybackSpeed, fromActivity: Boolean) {
        dispatcher.playInAppSubject.onNext(PlayInAppRequest(playbackControl.getCurrentPosition(), playbackSpeed, fromActivity))
    }

    fun applyPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        playbackControl.setPlaybackParameters(playbackSpeed.speed, 1f)
    }

    // Publishes the current position every second while the player reports it.
    fun startProgressTicker() {
        // Clearing first keeps repeated STATE_READY callbacks from stacking several tickers.
        stopProgressTicker()
        // Ticks come from the computation scheduler and are handed to the main looper through a
        // Handler, so the player is queried on the main thread. Ticks that arrive while the main
        // thread is busy are dropped instead of queued.
        Flowable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .onBackpressureDrop()
            .observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
            .subscribe {
                // While paused, no position is emitted, so positionSubject keeps its last value.
                if (playbackControl.isPlaying()) {
                    dispatcher.positionSubject.onNext(playbackControl.getCurrentPosition())
                }
            }
            .addTo(compositeDisposable)
    }

    fun stopProgressTicker() {
        // Clears every subscription in compositeDisposable, which only the ticker adds to, and
        // leaves the container usable for the next start.
        compositeDisposable.clear()
    }

    private fun postProgramViews(inputProgram: Program) {
        programRepository.getProgramViews(inputProgram.id, inputProgram.attribute.accessToken)
            .subscribe({
                    // updateWith is applied to a copy, so the Program passed in stays unchanged
                    // and subscribers receive a separate object.
                    dispatcher.updatedProgramSubject.onNext(inputProgram.copy().apply { updateWith(it) })
                    },
                       { Timber.e(it, "Error occurred in postProgramViews") })
    }

    class PlayerDataSourceFactory : DataSourceCreatorInterface {

        override fun create(context: Context, factory: DataSource.Factory): DataSource.Factory =
            createPlayerDataSource(context, factory)

        /**
         * The nested class shares its simple name with the player datasource factory, so the fully
         * qualified name is needed to reach that class.
         */
        fun createPlayerDataSource(context: Context, dataSourceFactory: DataSource.Factory) =
            jp.co.cyberagent.valencia.ui.player.datasource.PlayerDataSourceFactory(context, dataSourceFactory)
    }
}
