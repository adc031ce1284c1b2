/*
 * Runs a player with no screen inside an Android Service and implements VideoController on top of
 * a BackgroundPlayerModule, whose presenters become playerAction and playerStore. The lateinit
 * fields must be set first. prepare() then wires the presenters, and subscribe() injects the
 * module, starts bind() and attaches Rx subscriptions to playerCreatedLifecycleDisposable. Those
 * subscriptions relaunch the player through PlaybackController on visibility or media-state
 * requests, stop players when playback ends, and retry on reconnect. restoreResumeTime waits for
 * the bind job before it seeks.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.annotation.TargetApi
import android.app.Service
import android.os.Build
import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerPresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerStatePresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.ui.util.playermessage.VideoController
import jp.co.cyberagent.valencia.ui.util.playermessage.awaitPlay
import jp.co.cyberagent.valencia.ui.util.playermessage.bind
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirstOrNull

/**
 * Used to provide Player Video in background.
 */
@TargetApi(Build.VERSION_CODES.O)
class BackgroundAudioPlayer(
        private val service: Service
) : VideoController<PlayerAction, PlayerStore> {
    /**
     * Every lateinit field must be assigned before prepare or subscribe; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var injector: MembersInjector<BackgroundPlayerModule>
    lateinit var backgroundPlayerServiceAction: PlaybackController
    lateinit var systemAction: PlaybackStreams
    lateinit var backgroundPlayerAction: PlayerEventEmitter
    lateinit var backgroundPlayerStore: NotificationStateSource
    lateinit var systemStore: VideoQualityController
    /**
     * The setter casts to BackgroundPlayerPresenter, so assigning another PlayerAction
     * implementation throws ClassCastException, while null stays null.
     */
    override var videoAction: PlayerAction?
        get() = playerAction
        set(value) {
            playerAction = value as BackgroundPlayerPresenter?
        }
    /**
     * Same pattern as videoAction: only BackgroundPlayerStatePresenter or null can be assigned
     * without a ClassCastException.
     */
    override var videoStore: PlayerStore?
        get() = playerStore
        set(value) {
            playerStore = value as BackgroundPlayerStatePresenter?
        }
    override var retryWhenIdle: Boolean = false
    override var reloadTimerDisposable: Disposable? = null
    override var program: Program? = null
    /**
     * Each subscription created in subscribe is added here, so they all share one lifetime.
     */
    override val playerCreatedLifecycleDisposable: CompositeDisposable = CompositeDisposable()
    override var simplePlayerSystemStore: VideoQualityController? = null

    /** Audio-only playback runs without a screen, so an idle player is always retried. */
    override fun isInForeground() = true

    override fun hideControls() {
        playerAction?.hideOverlay()
    }

    var playerAction: BackgroundPlayerPresenter? = null
    var playerStore: BackgroundPlayerStatePresenter? = null
    private val playerState = BackgroundPlayerModule()
    /** Sets the stream (see bind): the resume time is sought once it has run. */
    private var streamSet: Job? = null

    override fun releasePlayer() = super.releasePlayer()

    override fun releaseResources() = super.releaseResources()

    /**
     * Must run before subscribe, otherwise playerStore is still null and subscribe creates no
     * streams. systemStore must already be set because it is copied into simplePlayerSystemStore.
     */
    override fun prepare() {
        playerState.initialize()
        playerState.receiver?.reset()
        playerAction = playerState.store
        playerStore = playerState.receiver
        simplePlayerSystemStore = systemStore
    }

    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        playerAction?.applyPlaybackSpeed(playbackSpeed)
    }

    /**
     * Binds the player state to the current subscriptions.
     */
    fun subscribe() {
        // The module's dependencies are filled in here, after prepare has called initialize on it.
        injector.injectMembers(playerState)

        // The Job is kept so that restoreResumeTime can join it before seeking.
        streamSet = bind()

        playerStore
            ?.let { store ->
                store.playerState()
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state ->
                        if (state.isEnded) {
                            // distinctUntilChanged means consecutive identical states trigger at
                            // most one stop.
                            backgroundPlayerServiceAction.stopBackgroundPlayers()
                        }
                    }.addTo(playerCreatedLifecycleDisposable)

                // withLatestFrom drops visibility events until all four sampled sources have
                // emitted. programViews is seeded with the first current program so it has a value
                // early. For an archive at 90500 ms the attribute is copied with 90 seconds and
                // true, while other programs pass through unchanged. The last launch argument is
                // always false here.
                backgroundPlayerStore.visibilityProcessor()
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            store.programViews().startWith(store.currentProgram().unwrapPresentFlowable().take(1)),
                            store.playbackPositionFlowable(),
                            store.playbackSpeedProcessor()
                    ) { _, program, programViews, currentPosition, playbackSpeed ->
                        Triple(
                                currentPosition,
                                playbackSpeed,
                                program.copy().apply { updateWith(programViews) }
                        )
                    }.subscribe { (currentPosition, playbackSpeed, program) ->
                        backgroundPlayerServiceAction.launchPlayer(
                            service,
                            program.run { if (isArchive) copy(attribute = attribute.copy(TimeUnit.MILLISECONDS.toSeconds(currentPosition).toInt(), true)) else this },
                            playbackSpeed, false
                        )
                    }.addTo(playerCreatedLifecycleDisposable)

                // Unlike the visibility path, the request itself supplies position, speed and
                // fromActivity, and only the program and views are sampled.
                store.mediaStateProcessor()
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            store.programViews().startWith(store.currentProgram().unwrapPresentFlowable().take(1))
                    ) { request, program, programViews ->
                        val programCloned = program.copy()
                        // updateWith is applied to the result of copy() rather than to the emitted
                        // program instance.
                        programCloned.updateWith(programViews)
                        request to programCloned
                    }.subscribe { (request, program) ->
                        backgroundPlayerServiceAction.launchPlayer(
                            service,
                                program.run { if (isArchive) copy(attribute = attribute.copy(TimeUnit.MILLISECONDS.toSeconds(request.currentPosition).toInt(), true)) else this },
                            request.playbackSpeed,
                            request.fromActivity
                        )
                    }.addTo(playerCreatedLifecycleDisposable)

                // Restarts the player when the network is connected while the player is idle
                backgroundPlayerStore
                    .networkInfoProcessor()
                    .distinctUntilChanged()
                    .withLatestFrom(store.playerState())
                    .subscribe { (networkInfo, playerState) ->
                        if (networkInfo.isConnected &&
                                playerState.isIdle
                        ) {
                            // The retry fires only when a connected state follows a different
                            // network state. Player state is only sampled, so a player-state
                            // change alone never retries.
                            playerAction?.retry()
                        }
                    }.addTo(playerCreatedLifecycleDisposable)
            }
    }

    /**
     * After initialized, restore resume time if needed.
     */
    suspend fun restoreResumeTime() {
        // Waits for bind's job and then for playback to start. With no program set, nothing is
        // sought.
        streamSet?.join()
        awaitPlay()

        val program = program ?: return

        program.attribute.resumeTime?.let { restoreTime ->
            val airTime = program.airTime ?: Int.MAX_VALUE
            // Example: resume 4000 and airTime 3600 gives minOf 3600, so the seek is 3600000 ms.
            playerAction?.seekTo(minOf(restoreTime, airTime) * 1000L)
        }

        if (program.isPlayable) {
            playerAction?.stopPlayback()
        }
    }

    /**
     * Reads the speed once on the UI dispatcher. If there is no store, or the processor completes
     * without emitting, the coroutine ends without publishing.
     */
    fun launchPlaybackUpdate(soundOnly: Boolean) {
        launch(UI) {
            val publisher = playerStore?.playbackSpeedProcessor() ?: return@launch
            val state = publisher.awaitFirstOrNull() ?: return@launch
            playerAction?.publishPlaybackSpeed(state, soundOnly)
        }
    }

    /**
     * Forwards to the presenter, then reports not playing to backgroundPlayerAction.
     */
    fun pause() {
        playerAction?.resumePlayback()
        backgroundPlayerAction.emitPlaying(false)
    }

    /**
     * Forwards to the presenter, then reports playing to backgroundPlayerAction.
     */
    fun resume() {
        playerAction?.stopPlayback()
        backgroundPlayerAction.emitPlaying(true)
    }

    /**
     * The interface's releasePlayer runs before the presenter itself is released.
     */
    fun destroy() {
        releasePlayer()
        playerAction?.release()
    }
}
