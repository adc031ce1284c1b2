/*
 * Implements a player control overlay as an abstract RelativeLayout. Subclasses supply the
 * concrete views and stores; this class connects streams from a bound PlayerViewModel to those
 * views and sends button clicks to a PlayerPresenter. bindPlayerProgramComponents stores the
 * presenter and view model, then fills createdLifecycleDisposables with display subscriptions:
 * title, counts, play/pause icon, time labels, and layout visibility by playability and
 * orientation. subscribeStreams does nothing until a view model has been bound. Once one is bound,
 * it fills resumedLifecycleDisposables with click handlers and the elapsed-time label.
 * resetComments, disposeCreatedLifecycle and detaching from the window each clear one or both
 * sets, while show and hide fade the overlay and can report its visibility to playerAction.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentActivity
import android.support.v7.app.MediaRouteButton
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.globalLayouts
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.follow.BaseFollowAction
import jp.co.cyberagent.valencia.ui.app.googlecast.CastMediaLoader
import jp.co.cyberagent.valencia.ui.app.googlecast.RemotePlayerController
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.ui.main.action.MainActions
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.ProgramKind
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.ui.util.date.toTextForLiveTime
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeFromMilliSec
import jp.co.cyberagent.valencia.util.orientation.mapOrientation
import jp.co.cyberagent.valencia.util.orientation.orientationChanges
import jp.co.cyberagent.valencia.util.extensions.*
import jp.co.cyberagent.valencia.util.view.CompoundIconMarqueeTextView
import java.util.concurrent.TimeUnit

/**
 * The abstract members below are only read here, never assigned, so a subclass must have them
 * ready before bindPlayerProgramComponents or subscribeStreams runs.
 */
abstract class PlayerControllerView2 : RelativeLayout, PlayerOverlay {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The context must itself be an Activity; a wrapping context fails this cast at construction
     * time.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.activity = context as Activity
    }

    /**
     * Available from API 21 only, and unlike the other constructors it takes a non-null
     * AttributeSet.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        this.activity = context as Activity
    }

    /**
     * Views and collaborators that each concrete subclass provides; the base class reaches every
     * screen element through these members.
     */
    abstract val backgroundIcon: ImageView
    abstract val cancelIcon: ImageView
    abstract val castButton: MediaRouteButton
    abstract val castVideoButton: TextView
    abstract val commentCount: CompoundIconTextView
    abstract val controllerLayout: RelativeLayout
    abstract val currentTime: TextView
    abstract val dialogAction: DialogLauncher
    abstract val fastForwardButton: ImageView
    abstract val followingsAction: BaseFollowAction
    abstract val fullScreenIcon: ImageView
    abstract val googleCastAction: CastMediaLoader
    abstract val googleCastStore: RemotePlayerController
    abstract val landscapeCommentIcon: ImageView
    abstract val landscapeSeekBar: PlayerSeekBarView2
    abstract val liveCurrentTime: TextView
    abstract val liveIcon: CompoundIconTextView
    abstract val liveStatusLayout: LinearLayout
    abstract val liveSyncIcon: ImageView
    abstract val mainAction: MainActions
    abstract val mainStore: MainOutputs
    abstract val playBackSpeedIcon: ImageView
    abstract val playPauseButton: ImageView
    abstract val playerAction: PlayerAction
    abstract val playerStore: PlayerDependencies
    abstract val programTitle: CompoundIconMarqueeTextView
    abstract val rewindButton: ImageView
    abstract val seekLayout: RelativeLayout
    abstract val settingIcon: ImageView
    abstract val shareIcon: ImageView
    abstract val systemStore: VideoQualityController
    abstract val totalTime: TextView
    abstract val userStore: AccountStreams
    abstract val watchCount: CompoundIconTextView

    /**
     * Used to change requestedOrientation on fullscreen clicks, and cast to FragmentActivity when
     * opening the speed and program dialogs, so those dialogs need a FragmentActivity host.
     */
    private val activity: Activity
    /**
     * Set by bindPlayerProgramComponents; every handler calls it through ?., so a handler that
     * fires while it is null does nothing.
     */
    var playerProgramAction: PlayerPresenter? = null
    /**
     * When this is null, subscribeStreams subscribes nothing, and bindPlayerProgramComponents
     * subscribes nothing either.
     */
    var playerProgramStore: PlayerViewModel? = null
    /**
     * Set and cleared by the two animator callbacks. show does nothing while it is true, and hide
     * falls back to an instant hide.
     */
    private var animationRunning = false
    /**
     * Kept outside both composites because each fullscreen click replaces it; it is disposed
     * before each replacement, in resetComments and on detach.
     */
    private var orientationDisposable: Disposable? = null
    /**
     * Holds the display bindings made in bindPlayerProgramComponents; cleared by
     * disposeCreatedLifecycle and on detach.
     */
    protected var createdLifecycleDisposables = CompositeDisposable()
    /**
     * Holds the click and tick bindings made in subscribeStreams; cleared by resetComments and on
     * detach.
     */
    protected var resumedLifecycleDisposables = CompositeDisposable()

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramAction = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus
        // playerProgramAction is assigned above even when playerStatus is null; in that case no
        // stream is subscribed.
        playerProgramStore?.also { store ->
            createdLifecycleDisposables.clear()
            // combineLatest emits only after all three sources have emitted once. Because of
            // startWith, the second slot holds the first present program until programStream emits
            // its own value.
            val pairFlowable = Flowables.combineLatest(
                store.programOptionalStream.unwrapPresentFlowable(),
                store.programStream.startWith(store.programOptionalStream.unwrapPresentFlowable().take(1)),
                store.playerStateChangedStream
            ) { program, archive, event -> Triple(program, archive, event) }
            val titleAndCounts = pairFlowable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (program, archive, event) ->
                        if (program.isOnAir) liveIcon.show() else liveIcon.hide()
                        programTitle.text = program.title
                        watchCount.text = archive.viewCount.formatCount()
                        if (archive.isDisabledComment) {
                            commentCount.hide()
                        } else {
                            commentCount.show()
                            commentCount.text = archive.commentCount.formatCount()
                        }
                        // This only ever disables the icon; it is enabled again by playback state
                        // 1 in the state subscription below.
                        if (archive.isArchive) liveSyncIcon.isEnabled = false

                        // Ended playback always hides the background icon. Otherwise, for example,
                        // an available archive that is published shows it, while an available
                        // archive that is not published hides it.
                        if (event.isEnded) {
                            backgroundIcon.hide()
                        } else if (archive.isAvailable && (archive.isOnAir || (archive.isArchive && archive.isArchivePublished))) {
                            backgroundIcon.show()
                        } else {
                            backgroundIcon.hide()
                        }
                    }
            titleAndCounts.addTo(createdLifecycleDisposables)

            store.statsStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { stats ->
                        watchCount.text = stats.viewCount.formatCount()
                        commentCount.text = stats.commentCount.formatCount()
                    }
                    .addTo(createdLifecycleDisposables)

            // Player state events that arrive before any program is present are dropped by
            // withLatestFrom.
            val stateChange = store.playerStateChangedStream
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable())

            stateChange
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (player, program) ->
                        val icon = when {
                            // isEnded is checked first, so an ended player whose playWhenReady is
                            // still true shows REPLAY, not PAUSE.
                            player.isEnded -> PlayPauseIcon.REPLAY
                            player.playWhenReady.not() -> PlayPauseIcon.PLAY
                            else -> PlayPauseIcon.PAUSE
                        }
                        playPauseButton.setImageResource(icon.iconRes)

                        // The speed icon follows playWhenReady; for an archive, state 4 disables
                        // it again even while playWhenReady is true.
                        if (player.playWhenReady) enablePlaybackSpeedIcon() else disablePlaybackSpeedIcon()
                        // playbackState is matched by raw value. States 1, 3 and 4 fade the
                        // controller in only for archives, state 2 hides it, and any other value
                        // makes it invisible without animation.
                        when (player.playbackState) {
                            1 -> {
                                liveSyncIcon.isEnabled = true
                                if (program.isArchive) {
                                    controllerLayout.fadeIn()
                                }
                            }
                            4 -> {
                                if (program.isArchive) {
                                    disablePlaybackSpeedIcon()
                                    controllerLayout.fadeIn()
                                }
                            }
                            2 -> {
                                // Fades out only when this overlay is itself visible; otherwise
                                // the layout is made invisible at once, with no animation.
                                if (isVisible) {
                                    controllerLayout.fadeOut()
                                } else {
                                    controllerLayout.makeInvisible()
                                }
                            }
                            3 -> {
                                if (program.isArchive) {
                                    controllerLayout.fadeIn()
                                }
                            }
                            else -> controllerLayout.makeInvisible()
                        }
                    }.addTo(createdLifecycleDisposables)

            // doOnNext runs after observeOn, so the label text and the layout listener below are
            // both touched on the main thread.
            store.durationStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { durationMilliSecond ->
                        totalTime.text = durationMilliSecond.toTextForTimeFromMilliSec()
                    }
                    .flatMapMaybe {
                        // Each duration starts a new wait for the first global layout in which
                        // totalTime has a non-zero width. firstElement then ends the wait, so
                        // exactly one width is applied per duration.
                        totalTime.globalLayouts().map {
                            totalTime.measuredWidth
                        }.filter { it > 0 }
                                .firstElement()
                    }
                    .subscribe { currentTimeWidth ->
                        val layoutParams = currentTime.layoutParams
                        // currentTime takes the measured width of totalTime, so the two labels
                        // keep the same width whatever time text they show.
                        layoutParams.width = currentTimeWidth
                        currentTime.layoutParams = layoutParams
                    }
                    .addTo(createdLifecycleDisposables)

            // The position only triggers an update and only for on-air programs. The text itself
            // comes from program.startAt, and a null startAt leaves the label unchanged.
            store.currentPosition
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                    .filter { it.isOnAir }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { program ->
                        program.startAt?.let {
                            liveCurrentTime.text = it.toTextForLiveTime()
                        }
                    }
                    .addTo(createdLifecycleDisposables)

            // Each emission needs both a video state and an orientation.
            Flowables.combineLatest(
                    store.videoStateStream,
                    mainStore.orientations)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (state, orientation) ->
                        if (orientation.isLandscape()) programTitle.show() else programTitle.makeInvisible()

                        // UNKNOWN and UNPUBLISHED hide every control group. UNPAID hides the
                        // controls but can still show live status. Every other status sets the
                        // background and then chooses layouts by video type.
                        when (state.status) {
                            PlayabilityState.UNKNOWN,
                            PlayabilityState.UNPUBLISHED -> {
                                landscapeCommentIcon.hide()
                                controllerLayout.hide()
                                seekLayout.hide()
                                liveStatusLayout.hide()
                            }
                            PlayabilityState.UNPAID -> {
                                landscapeCommentIcon.hide()
                                controllerLayout.hide()
                                seekLayout.hide()
                                // For example, an UNPAID LIVE_LINEAR program shows
                                // liveStatusLayout, while an UNPAID ARCHIVE hides it.
                                liveStatusLayout.setVisible(state.videoType in arrayOf(ProgramKind.LIVE, ProgramKind.LIVE_LINEAR))
                            }
                            else -> {
                                // The background is only set in this branch; the UNKNOWN,
                                // UNPUBLISHED and UNPAID branches do not reset it.
                                setBackgroundResource(R.drawable.player_controller_view_bg)
                                // The comment icon appears only in landscape and only when the
                                // state reports comments as available.
                                landscapeCommentIcon.setVisible(orientation.isLandscape() && state.isCommentAvailable)
                                when (state.videoType) {
                                    ProgramKind.UPCOMING -> {
                                        controllerLayout.hide()
                                        seekLayout.makeInvisible()
                                        liveStatusLayout.hide()
                                    }
                                    // This branch leaves controllerLayout alone; for archives, its
                                    // visibility is decided by the playback-state subscription
                                    // above.
                                    ProgramKind.ARCHIVE -> {
                                        landscapeSeekBar.setVisible(orientation.isLandscape())
                                        seekLayout.show()
                                        liveStatusLayout.hide()
                                    }
                                    ProgramKind.LIVE_LINEAR, ProgramKind.LIVE -> {
                                        controllerLayout.hide()
                                        seekLayout.makeInvisible()
                                        liveStatusLayout.show()
                                    }
                                    else -> {
                                        controllerLayout.hide()
                                        seekLayout.makeInvisible()
                                        liveStatusLayout.hide()
                                    }
                                }
                            }
                        }
                    }.addTo(createdLifecycleDisposables)

            // The parameter named showFullScreenButton holds a ControlMode. Initial shows the
            // fullscreen-off drawable, and every other mode shows the fullscreen drawable.
            playerStore.playerStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showFullScreenButton ->
                        if (showFullScreenButton == ControlMode.Initial) {
                            fullScreenIcon.setImageResource(R.drawable.ic_fullscreen_off)
                        } else {
                            fullScreenIcon.setImageResource(R.drawable.ic_fullscreen)
                        }
                    }
                    .addTo(createdLifecycleDisposables)

            // The icon mirrors the landscape comment state; the click handler in subscribeStreams
            // reads the same stream and requests the opposite state.
            store.landscapeCommentStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { enableLandscapeCommentIcon ->
                        if (enableLandscapeCommentIcon) {
                            landscapeCommentIcon.setImageResource(R.drawable.ic_comment_on)
                        } else {
                            landscapeCommentIcon.setImageResource(R.drawable.ic_comment)
                        }
                    }
                    .addTo(createdLifecycleDisposables)

            // The seek bar binds to the same components; its created-lifecycle subscriptions are
            // released through disposeCreatedLifecycle.
            landscapeSeekBar.bindPlayerProgramComponents(playerProgramComponents)
        }

    }

    /**
     * Binds click handlers and the ticking time label; it is called again after resetComments has
     * cleared them.
     */
    override fun subscribeStreams() {
        playerProgramStore?.also { store ->
            resumedLifecycleDisposables.clear()

            // Clicks that arrive before any position has been emitted are ignored by
            // withLatestFrom, and with DROP, clicks that arrive while downstream has no
            // outstanding demand are discarded.
            val rewindStream = rewindButton.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.currentPosition) { _, position -> position }

            rewindStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Rewinds ten seconds, clamped at zero. A position of 25000 ms seeks to
                        // 15000, and a position of 7000 ms seeks to 0.
                        playerProgramAction?.seekTo(Math.max(0L, it - TimeUnit.SECONDS.toMillis(10)))
                    }
                    .addTo(resumedLifecycleDisposables)

            val fastForwardStream = fastForwardButton.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.durationStream, store.currentPosition) { _, duration, position -> duration to position }
            fastForwardStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (programDuration, currentPosition) ->
                        playerProgramAction?.apply {
                            // Adds ten seconds, capped at the duration and then at 50 ms before
                            // it. With duration 60000, position 55000 gives 60000, which becomes
                            // 59950; position 20000 gives 30000.
                            val position = Math.min(programDuration, currentPosition + TimeUnit.SECONDS.toMillis(10))
                            // stop just short of the end of the program
                            seekTo(if (position > programDuration - 50) programDuration - 50 else position)
                        }
                    }
                    .addTo(resumedLifecycleDisposables)

            val playPausePublisher = playPauseButton.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
            val playerEventStream = store.playerStateChangedStream
            // Each play/pause click is paired with the latest player state event, and that event
            // decides which action to take.
            val playPauseSeekStream = playPausePublisher.withLatestFrom(playerEventStream) { _, event -> event }

            playPauseSeekStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event: PlayerStateChangedEvent ->
                        if (event.isEnded) {
                            // Ended playback restarts from zero and then calls cancelTopic; a
                            // non-ended player toggles between pause and resume based on
                            // playWhenReady.
                            playerProgramAction?.seekTo(0)
                            playerProgramAction?.cancelTopic()
                        } else {
                            if (event.playWhenReady) {
                                playerProgramAction?.pause()
                            } else {
                                playerProgramAction?.resume()
                            }
                        }
                    }
                    .addTo(resumedLifecycleDisposables)

            // This handler stays an Observable with no withLatestFrom, so it reacts to every click
            // without waiting for any stream.
            liveSyncIcon.clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // With no network, the error is shown and reload is skipped for this
                        // click.
                        if (!context.isNetworkAvailable) {
                            ViewUtils.showNetworkError(context as Activity)
                            return@subscribe
                        }
                        playerProgramAction?.reload()
                    }
                    .addTo(resumedLifecycleDisposables)

            // The click is ignored until a current user, a present program and a position have all
            // been emitted.
            castVideoButton.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(userStore.currentUser(), store.programOptionalStream.unwrapPresentFlowable(), store.currentPosition) { _, user, program, progress ->
                        Triple(user, program, progress)
                    }
                    .subscribe { (user, program, progress) ->
                        playerProgramAction?.pause()
                        // Local playback is paused before the program is handed to the cast loader
                        // together with the current position.
                        googleCastAction.loadProgram(program,
                                progress,
                                user,
                                true)
                    }
                    .addTo(resumedLifecycleDisposables)

            fullScreenIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The auto-rotate setting and the orientation are captured before any
                        // orientation request changes them; the phone branch compares later
                        // orientations against preOrientation.
                        val presetAutoRotate = context.isAutoRotateEnabled
                        val preOrientation = resources.configuration.orientation
                        // On a tablet with auto-rotate on, the first orientation change is awaited
                        // and then delayed by 100 ms. A landscape result launches
                        // ControlMode.Disabled, and the screen is then unlocked to SENSOR. If the
                        // stream fails, the screen is locked to portrait until landscape is seen,
                        // then unlocked. With auto-rotate off, the screen is locked to portrait.
                        if (context.isTablet) {
                            if (presetAutoRotate) {
                                orientationDisposable?.dispose()
                                orientationDisposable = context.orientationChanges()
                                        .mapOrientation()
                                        .firstElement()
                                        .delay(100, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // launch runs only for landscape, but the unlock on
                                            // the next line runs for every orientation.
                                            if (it.isLandscape()) playerAction.launch(ControlMode.Disabled, true)
                                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                                        }, {
                                            // Error path: the screen is locked to portrait, and a
                                            // new watcher replaces the failed one. That watcher
                                            // unlocks the screen once a landscape orientation is
                                            // reported.
                                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                            orientationDisposable?.dispose()
                                            orientationDisposable = context.orientationChanges()
                                                    .distinctUntilChanged()
                                                    .mapOrientation()
                                                    .filter(Int::isLandscape)
                                                    .firstElement()
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe { activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }
                                        })
                            } else {
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                orientationDisposable?.dispose()
                            }
                        } else {
                            // A phone is always forced into sensor landscape. With auto-rotate on,
                            // the first orientation different from preOrientation is delayed by 1
                            // s and then restores SENSOR; for example, portrait to landscape
                            // unlocks one second after landscape is reported. With auto-rotate
                            // off, the screen stays locked to landscape.
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            if (presetAutoRotate) {
                                orientationDisposable?.dispose()
                                orientationDisposable = context.orientationChanges()
                                        .distinctUntilChanged()
                                        .mapOrientation()
                                        .filter { preOrientation != it }
                                        .delay(1, TimeUnit.SECONDS)
                                        .firstElement()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                                        }
                            } else {
                                orientationDisposable?.dispose()
                            }
                        }
                    }
                    .addTo(resumedLifecycleDisposables)

            // The elapsed-time label is updated only while resumed subscriptions are active;
            // resetComments stops it.
            store.tickFlow
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { currentTime.text = it.toTextForTimeFromMilliSec() }
                    .addTo(resumedLifecycleDisposables)

            shareIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                    .subscribe {
                        // When shareProgram returns null, no activity is started.
                        ShareUtil.shareProgram(context, it)?.also {
                            context.startActivity(it)
                        }
                    }
                    .addTo(resumedLifecycleDisposables)

            landscapeCommentIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .flatMap { store.landscapeCommentStream().take(1) }
                    .subscribe {
                        playerProgramAction?.setCommentViewVisibility(!it)
                    }
                    .addTo(resumedLifecycleDisposables)

            // The dialog receives the speed most recently emitted; clicks that arrive before any
            // speed has been emitted are ignored.
            playBackSpeedIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.playbackSpeedStream) { _, speed -> speed }
                    .subscribe { speed ->
                        dialogAction.showPlayerDialog(activity as FragmentActivity, speed)
                    }
                    .addTo(resumedLifecycleDisposables)

            // The icon drawable follows every speed emission, not only the speeds chosen through
            // the dialog.
            store.playbackSpeedStream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        playBackSpeedIcon.setImageResource(it.svgId)
                    }
                    .addTo(resumedLifecycleDisposables)

            // The seek bar adds its own subscriptions and tears them down through resetComments.
            landscapeSeekBar.subscribeStreams()

            settingIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                    .subscribe {
                        dialogAction.showProgramDialog(activity as FragmentActivity, it)
                    }
                    .addTo(resumedLifecycleDisposables)
        }
    }

    /**
     * Only the seek bar uses the SNS component; this view itself keeps no reference to it.
     */
    override fun bindSnsComponent(snsStore: Action) {
        landscapeSeekBar.bindSnsComponent(snsStore)
    }

    /**
     * Every touch is consumed, even when no presenter is bound. The presenter receives a copy from
     * MotionEvent.obtain, because the framework may reuse the original event after this call
     * returns.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        playerProgramAction?.apply {
            val motionEvent = MotionEvent.obtain(ev)
            onTouch(motionEvent)
        }
        return true
    }

    /**
     * Only resumed bindings and the orientation watcher are removed. Display bindings stay active,
     * and subscribeStreams must be called again to restore click handling.
     */
    override fun resetComments() {
        landscapeSeekBar.resetComments()
        resumedLifecycleDisposables.clear()
        orientationDisposable?.dispose()

    }

    /**
     * The live time text is blanked, so the start time of the previous program is not shown after
     * rebinding.
     */
    override fun disposeCreatedLifecycle() {
        landscapeSeekBar.disposeCreatedLifecycle()
        createdLifecycleDisposables.clear()
        liveCurrentTime.text = ""
    }

    override fun onDetachedFromWindow() {
        // clear keeps the composites usable for the bindings made after a later attach.
        createdLifecycleDisposables.clear()
        resumedLifecycleDisposables.clear()
        orientationDisposable?.dispose()
        // Subscriptions are released before the superclass detaches, so no handler touches views
        // after the detach.
        super.onDetachedFromWindow()
    }

    /**
     * Maps the three play-button states to drawables; the state subscription picks one for every
     * player event.
     */
    private enum class PlayPauseIcon(@DrawableRes val iconRes: Int) {
        PLAY(R.drawable.ic_play), PAUSE(R.drawable.ic_pause), REPLAY(R.drawable.ic_replay)
    }

    /**
     * Full opacity together with enabled marks the speed icon as usable.
     */
    private fun enablePlaybackSpeedIcon() {
        playBackSpeedIcon.alpha = 1f
        playBackSpeedIcon.isEnabled = true
    }

    /**
     * 30% opacity shows the disabled state, and isEnabled false stops the icon from accepting
     * clicks.
     */
    private fun disablePlaybackSpeedIcon() {
        playBackSpeedIcon.alpha = 0.3f
        playBackSpeedIcon.isEnabled = false
    }

    /**
     * Does nothing while an animation runs or while the overlay is already visible. The animated
     * path fades alpha from 0 to 1 over 100 ms and shows the view in the first callback. When
     * doAction is set, playerAction.setVisibility is called from both callbacks, so VISIBLE is
     * reported twice.
     */
    override fun show(animation: Boolean, doAction: Boolean) {
        if (!animationRunning && !isVisible) {
            if (animation) {
                alphaAnimator(0f, 1f)
                        .apply { duration = 100 }
                        .addAnimatorListener({ animationRunning = true
                            (this as View).show()
                            if (doAction) playerAction.setVisibility(this, View.VISIBLE) },
                                {  animationRunning = false
                                    if (doAction) playerAction.setVisibility(this, View.VISIBLE) })
                        .start()
            } else {
                // Resets alpha because an animated hide leaves it at 0, which would otherwise keep
                // the shown view transparent.
                alpha = 1f
                (this as View).show()
                if (doAction) playerAction.setVisibility(this, View.VISIBLE)
            }
        }
    }

    /**
     * Does nothing when the overlay is not visible. A requested animation while another one runs
     * falls back to an instant hide. The 300 ms fade hides the view only in the second callback,
     * leaving alpha at 0.
     */
    override fun hide(animation: Boolean, doAction: Boolean) {
        if (!isVisible) return
        if (animation && !animationRunning) {
            alphaAnimator(1f, 0f)
                    .apply { duration = 300 }
                    .addAnimatorListener({ animationRunning = true
                        if (doAction) playerAction.setVisibility(this, View.GONE) },
                            {  (this as View).hide()
                                animationRunning = false
                                if (doAction) playerAction.setVisibility(this, View.GONE) })
                    .start()
        } else {
            (this as View).hide()
            if (doAction) playerAction.setVisibility(this, View.GONE)
        }
    }

    companion object
}
