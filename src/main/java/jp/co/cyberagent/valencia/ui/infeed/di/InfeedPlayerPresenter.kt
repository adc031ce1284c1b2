/*
 * Drives a muted ExoPlayerManager for an in-feed preview and turns its activity into events on a
 * shared InfeedStore. Player state callbacks, playback tracking actions, one-second position ticks
 * and refreshed program views are each pushed into the store's processors for other code to read.
 * The playRequested flag links stopPlayback and playUrl: the source can arrive later on another
 * thread, and playback starts then only if the flag is still set. There are two subscription
 * holders: disposables owns the progress timer, and programStatusDisposable owns the single
 * program-status subscription.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import android.content.Context
import com.github.aakira.playermanager.DataSourceCreator
import com.github.aakira.playermanager.ExoPlayerManager
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramTracking
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo

class InfeedPlayerPresenter(
  val dispatcher: InfeedStore,
  private val context: Context,
  private val programRepository: ProgramRepository,
  private val programStatusClient: ProgramStatsClient): PlayerAction {

    /**
     * Built once per presenter and never rebuilt, so after reload() or hideOverlay() release it,
     * this instance cannot be reused.
     */
    private val player: ExoPlayerManager = ExoPlayerManager.Builder(context).build()
    /**
     * Holds only the progress timer, so stopProgressTimer can clear it without touching
     * programStatusDisposable.
     */
    private val disposables =  CompositeDisposable()
    private var programStatusDisposable: Disposable? = null
    /** Asked to play: bind() gives the stream's URL once the settings are read, after awaitPlay asked. */
    private var playRequested = false

    override val playbackControl: ExoPlayerManager
        get() = player

    init {
        // The in-feed preview plays muted.
        playbackControl.player?.volume = 0f
        // Every play-state change is forwarded unchanged into playerEvents, which replays the
        // latest one to late subscribers.
        playbackControl.addOnStateChangedListener { playWhenReady: Boolean, playbackState: Int ->
            dispatcher.playerEvents.onNext(PlayerStateChangedEvent(playWhenReady, playbackState))
        }
    }

    override  fun preparePlayer(program: Program?) {
        dispatcher.programResults.onNext(Optional.ofNullable(program))
    }

    override fun attachPlayerView(playerView: PlayerView) {
        playbackControl.injectView(playerView)
    }

    /**
     * Sets playRequested before play() so that a source arriving later through playUrl also
     * starts. START is emitted before PROGRAM_PLAY.
     */
    override fun stopPlayback() {
        playRequested = true
        playbackControl.play()
        dispatcher.trackingEvents.onNext(PlaybackAction.START)
        dispatcher.trackingEvents.onNext(PlaybackAction.PROGRAM_PLAY)
    }

    /**
     * Clears playRequested so that a pending playUrl will not start playback, then pauses and
     * emits STOP.
     */
    override fun resumePlayback() {
        playRequested = false
        playbackControl.pause()
        dispatcher.trackingEvents.onNext(PlaybackAction.STOP)
    }

    /**
     * Clears playRequested and calls stop(); the manager is not released here.
     */
    override fun release() {
        playRequested = false
        playbackControl.stop()
    }

    // Called only by VideoController.clear() after release(): frees the player for good.
    override fun reload() {
        playbackControl.release()
    }

    /**
     * Stops and then plays again on whatever source is already set.
     */
    override fun retry() {
        playbackControl.stop()
        playbackControl.play()
    }

    /**
     * Only ends the program-status subscription started by startProgram; the player's volume is
     * not changed.
     */
    override fun mute() {
        programStatusDisposable?.dispose()
    }

    override fun hideOverlay() {
        playbackControl.release()
    }

    override fun playUrl(url: String) {
        playbackControl.setHlsSource(DataSourceCreator.UrlBuilder(url, UserAgent.getUserAgent(), dataSourceCreatorInterface = PlayerFactoryProvider()).build())
        // bind() sets the URL from the thread the settings answered on: the player is played on its own.
        AndroidSchedulers.mainThread().scheduleDirect { if (playRequested) playbackControl.play() }
    }

    override fun seekTo(position: Long) {
        playbackControl.seekTo(position)
    }

    /**
     * Fetches view counts once, without the repeating status subscription that startProgram adds.
     */
    override fun updateProgram(program: Program) {
        loadProgramViews(program)
    }

    override fun startProgram(program: Program) {
        loadProgramViews(program)
        // Reload the program views on every ProgramStatus event
        programStatusDisposable?.dispose()
        // An error is logged by SubscribeErrorHandler and, as with any Rx error, ends this
        // subscription.
        programStatusDisposable = programStatusClient.fetchProgramFlags(program).subscribe(Consumer {
            loadProgramViews(program)
        }, SubscribeErrorHandler)
    }

    fun startProgressTimer() {
        // Clearing first means repeated calls never leave two timers running.
        stopProgressTimer()
        // Emits the position at once, because the interval's first tick only comes after one
        // second.
        dispatcher.positions.onNext(playbackControl.getCurrentPosition())
        // Ticks from the computation scheduler move to the main thread before the player is read;
        // ticks that pile up meanwhile are dropped.
        Flowable.interval(1L, TimeUnit.SECONDS, Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Every tick sends 0 to playTimes. Positions go out only when
                    // playbackControl.isPlaying() is true.
                    dispatcher.playTimes.onNext(0L)
                    if(playbackControl.isPlaying()) {
                        dispatcher.positions.onNext(playbackControl.getCurrentPosition())
                    }
                }.addTo(disposables)
    }

    fun stopProgressTimer() {
        // clear() disposes the timer but leaves the composite usable, so startProgressTimer can
        // add to it again.
        disposables.clear()
    }

    /**
     * Emits STOP first, then COMPLETED.
     */
    fun onPlaybackCompleted() {
        dispatcher.trackingEvents.onNext(PlaybackAction.STOP)
        dispatcher.trackingEvents.onNext(PlaybackAction.COMPLETED)
    }

    /**
     * Records a tracking entry with type "infeed" plus the program's id and status.
     */
    fun sendProgramTracking(program: Program) {
        programRepository.addTracking(ProgramTracking(
                programId = program.id,
                status = program.status,
                type = "infeed"
        ))
    }

    /**
     * The view counts are applied to program.copy() rather than to the argument, and that copy is
     * pushed into programs. Errors are only logged by PostProgramViewsErrorHandler.
     */
    private fun loadProgramViews(program: Program) {
        programRepository.getProgramViews(program.id).subscribe(Consumer { views ->
            val updateProgram = program.copy()
            updateProgram.updateWith(views)
            dispatcher.programs.onNext(updateProgram)
        }, PostProgramViewsErrorHandler)
    }
}
