/*
 * Runs a floating player window drawn over other apps: it starts at half the screen's short side,
 * can be dragged within the screen and pinched larger or smaller, and fades a controller row in
 * and out on taps. Once prepare has taken the presenter and state source from
 * BackgroundPlayerModule, observeMessageType wires the control icons, player state, program
 * updates, audio focus and errors to calls on the presenter and on PlaybackController. Visibility
 * events switch between a shown video mode and a hidden sound-only mode that stops the players
 * after 30 minutes. After playback starts it seeks to a saved resume time and auto-hides the
 * controller; releasePlayer and releaseResources undo this.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.media.AudioManager
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.view.clicks

import dagger.MembersInjector

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Flowables

import java.util.concurrent.TimeUnit

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerPresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerStatePresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerMessageView
import jp.co.cyberagent.valencia.ui.util.playermessage.awaitPlay
import jp.co.cyberagent.valencia.ui.util.playermessage.bind
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.displayMetrics
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.fadeOut
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirstOrNull

import kotterknife.bindView

/**
 * Extends PlayerMessageView, supplying the views it needs through the overridden bindView
 * properties and overriding its lifecycle hooks.
 */
class BackgroundPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PlayerMessageView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Builds the overlay window's params: wrap-content size, a TYPE_PRIORITY_PHONE window that
         * takes no focus and, being not touch-modal, lets touches outside its bounds reach the
         * windows behind it. Gravity at the bottom and end edges makes the x and y written by
         * updateWindowLayout offsets from that corner, so larger values move the window away from
         * it.
         */
        fun createWindowParams(): WindowManager.LayoutParams {
            return WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT).apply {
                gravity = Gravity.BOTTOM or Gravity.END
            }
        }
    }

    /**
     * Both hold the same objects that prepare also hands to the base class; releaseResources sets
     * them to null, after which every ?. call through them does nothing.
     */
    private var playerController: BackgroundPlayerPresenter? = null
    private var programStore: BackgroundPlayerStatePresenter? = null
    /**
     * Used by subscribeVisibility to inject injectorHolder, so it must be set before that call.
     */
    lateinit var injector: MembersInjector<BackgroundPlayerModule>
    lateinit var backgroundPlayerAction: PlayerEventEmitter
    lateinit var backgroundPlayerStore: NotificationStateSource
    /**
     * Ends the background players; called on playback end, stop taps, 30 hidden minutes in
     * sound-only mode and presenter errors.
     */
    lateinit var backgroundPlayerServiceAction: PlaybackController
    lateinit var systemStore: VideoQualityController

    /**
     * Set while a pinch resizes the window and cleared on the next ACTION_UP; while it is set,
     * drag moves are swallowed so a pinch doesn't also move the window.
     */
    private var scaling = false
    /**
     * True while a controller fade runs; hideController and showController return early while it
     * is set, so the two animations never overlap.
     */
    private var transitioning = false

    override val messageText: TextView by bindView(R.id.messageText)
    override val messageLayout: RelativeLayout by bindView(R.id.messageLayout)
    override val playerView: PlayerView by bindView(R.id.playerView)
    override val statusImage: ImageView by bindView(R.id.statusImage)
    private val playerLayoutContainer: AspectRatioRelativeLayout by bindView(R.id.playerLayoutContainer)
    private val controllerLayout: RelativeLayout by bindView(R.id.controllerLayout)
    private val fastForwardIcon: ImageView by bindView(R.id.fastForwardIcon)
    private val playIcon: ImageView by bindView(R.id.playIcon)
    private val rewindIcon: ImageView by bindView(R.id.rewindIcon)
    private val stopIcon: ImageView by bindView(R.id.stopIcon)
    private val startAppIcon: ImageView by bindView(R.id.startAppIcon)
    private val hideIcon: ImageView by bindView(R.id.hideIcon)
    private val progressBar: ProgressBar by bindView(R.id.progressBar)

    /**
     * Read as a raw float from the dimension resource; every height here is derived as width
     * divided by this value.
     */
    private val aspectRatio: Float by lazy {
        val value = TypedValue()
        resources.getValue(R.dimen.aspect_ratio_player_view, value, true)
        value.float
    }

    /**
     * Owns the presenter and state source; subscribeVisibility injects it and prepare initializes
     * it.
     */
    private val injectorHolder = BackgroundPlayerModule()

    /**
     * Holds the 30-minute stop timers of sound-only mode; showVideoMode clears them and detaching
     * disposes them.
     */
    private val hideTimerDisposable = CompositeDisposable()
    /**
     * Holds at most one pending live-retry timer, because each buffering state clears it before
     * adding a new one.
     */
    private var onAirTimerDisposable = CompositeDisposable()
    /**
     * Holds subscriptions scoped to one player instance, the controller auto-hide; releasePlayer
     * clears it.
     */
    private val playerDisposable = CompositeDisposable()

    init {
        // Inflates into this view itself, so the bindView properties above resolve only after this
        // line.
        LayoutInflater.from(context).inflate(R.layout.background_player_layout, this, true)

        stopIcon.setOnClickListener {
            stopPlayback()
        }

        // Tints the spinner with the primary color; MULTIPLY blends the color with the drawable's
        // own pixels.
        progressBar.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(context, R.color.primary),
                PorterDuff.Mode.MULTIPLY)

        // Single taps toggle the controller; onSingleTapConfirmed fires only once a double tap is
        // ruled out.
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (controllerLayout.isVisible()) {
                    hideController()
                } else {
                    showController()
                }
                return true
            }
        })

        val displayMetrics = context.displayMetrics
        val layoutShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val layoutLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Starting size is half the short side: on a 1080x1920 screen the container is 540 px wide
        // and 540 / aspectRatio px high, and pinching never makes it narrower than this.
        val defaultLayoutSize = layoutShortSide / 2

        val layoutParams = playerLayoutContainer.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = defaultLayoutSize
        layoutParams.height = (layoutParams.width / aspectRatio).toInt()

        playerLayoutContainer.layoutParams = layoutParams

        val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

            // Width when the pinch began; each onScale scales from this rather than from the
            // current width.
            var scaleStartWidth: Int = 0

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                detector?.let {
                    val layoutParams = playerLayoutContainer.layoutParams as RelativeLayout.LayoutParams
                    scaleStartWidth = layoutParams.width
                    return true
                }
                return false
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                detector?.let {
                    // Caps the width at the full screen width for the current orientation.
                    val maxScaleSize = if (context.isLandscape) layoutLongSide else layoutShortSide

                    // Shrinking is slowed down slightly
                    val scaleFactor =  if (detector.scaleFactor < 1) 0.9f else 1f
                    // Example with a 540 px start width: a 1.5 spread gives 810 px; a 0.8 pinch
                    // gives 540 × 0.8 × 0.9 = 388, raised back to the 540 px floor; the result is
                    // then capped by maxScaleSize.
                    val scaledWidth = Math.max(defaultLayoutSize, (scaleStartWidth * detector.scaleFactor * scaleFactor).toInt())
                    val toWidth = Math.min(scaledWidth, maxScaleSize)

                    scaling = true
                    val layoutParams = playerLayoutContainer.layoutParams as RelativeLayout.LayoutParams
                    // The container's width field is changed in place so the next onScaleBegin
                    // starts from it, while the window itself is resized through the window
                    // manager.
                    layoutParams.width = toWidth
                    updateWindowLayout(width = toWidth, height = (layoutParams.width / aspectRatio).toInt())
                    // The superclass returns false, so the detector keeps accumulating and
                    // scaleFactor stays relative to the pinch start, which is what scaleStartWidth
                    // assumes.
                    return super.onScale(detector)
                }
                return false
            }
        })

        // Drag state shared across touch events: the down position, the raw offset of the current
        // drag, the clamped offset last applied, and in skipX/skipY the clamped offset where the
        // previous drag ended, so each drag continues from where the window was left.
        var downX = 0F
        var downY = 0F
        var movedX = 0F
        var movedY = 0F
        var prevX = 0F
        var prevY = 0F

        var skipX = 0F
        var skipY = 0F

        val shortSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val longSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)

        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // A gesture the detector consumes ends handling here, so the drag code below never
                // sees it.
                if (gestureDetector.onTouchEvent(event)) return true

                // Fed every remaining event; its result is ignored, and the scaling flag is what
                // keeps drags off during a pinch.
                scaleDetector.onTouchEvent(event)

                // Multi-touch events are consumed here without reaching the drag code.
                if (event.pointerCount > 1) return true

                when(event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (!scaling) {
                            movedX = event.rawX - downX
                            movedY = event.rawY - downY

                            // Screen sides swap with orientation; both come from the display
                            // metrics read once in init.
                            val movableHorizontal = if (context.isLandscape) longSize else shortSize
                            val movableVertical = if (context.isLandscape) shortSize else longSize

                            // Offsets are negative because the window is anchored at the
                            // bottom-end corner. Example on a 1080 px wide portrait screen with a
                            // 540 px view: horizontalInput is −540; a 200 px drag left with skipX
                            // 0 gives prevX −200 and x 200, a drag right clamps to 0, and a drag
                            // more than 540 px left clamps at −540.
                            val horizontalInput = -(movableHorizontal - width).toFloat()
                            val verticalInput = -(movableVertical - height).toFloat()

                            // Keeps the window inside the screen
                            prevX = Math.max(horizontalInput, Math.min(0f, movedX + skipX))
                            prevY = Math.max(verticalInput, Math.min(0f, movedY + skipY))

                            updateWindowLayout(x = (-prevX).toInt(), y = (-prevY).toInt())

                            return true
                        } else {
                            return true
                        }
                    }
                    // Ends any pinch and stores the clamped offset so the next drag adds to it;
                    // returning false passes the event on to the view's own handling.
                    MotionEvent.ACTION_UP -> {
                        scaling = false
                        skipX = prevX
                        skipY = prevY

                        return false
                    }
                    else -> { return false }
                }
            }
        })
    }

    /**
     * Shrinks the window when it is wider than the new orientation allows: in landscape the limit
     * is displayMetrics.heightPixels, otherwise widthPixels. A window already within the limit
     * keeps its size; otherwise the window and container both take the limit, with a height of
     * limit / aspectRatio.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentWidth = playerLayoutContainer.layoutParams.width
        val displayMetrics = context.displayMetrics
        val maxWidth = if (newConfig.orientation.isLandscape()) {
            displayMetrics.heightPixels
        } else {
            displayMetrics.widthPixels
        }
        if (currentWidth <= maxWidth) return

        updateWindowLayout(width = maxWidth, height = (maxWidth / aspectRatio).toInt())
        val containerParams = playerLayoutContainer.layoutParams
        containerParams.width = maxWidth
        playerLayoutContainer.layoutParams = containerParams
    }

    override fun onDetachedFromWindow() {
        // Stops any pending 30-minute stop timer and live-retry timer before the view leaves its
        // window.
        hideTimerDisposable.dispose()
        onAirTimerDisposable.dispose()
        super.onDetachedFromWindow()
    }

    @SuppressLint("CheckResult")
    override fun observeMessageType() {
        super.observeMessageType()

        // Every subscription below needs programStore, so nothing is wired unless prepare has set
        // it, and each ends when the view detaches. The play icon reads the latest player state:
        // clicks before any state exists are dropped, a playing player is paused and a paused one
        // resumed.
        programStore?.let { store ->

            playIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(
                            store.playerState(),
                            BiFunction { _: Unit, state: PlayerStateChangedEvent -> state }
                    ).autoDisposeFlowableOnDetach(this)
                    .subscribe { state: PlayerStateChangedEvent ->
                        if (state.playWhenReady) {
                            pausePlayback()
                        } else {
                            resumePlayback()
                        }
                    }

            // Rewind seeks 10 s back from the latest position, floored at 0: 25,000 ms goes to
            // 15,000, and 4,000 ms goes to 0.
            rewindIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(
                            store.playbackPositionFlowable(),
                            BiFunction { _: Unit, position: Long -> position }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this)
                    .subscribe { position ->
                        val newValue = Math.max(0L, position - 10000L)
                        playerController?.seekTo(newValue)
                    }

            // Fast-forward seeks 10 s ahead, capped at airTime in ms; with no airTime the cap is
            // Int.MAX_VALUE seconds, multiplied as a Long so it cannot overflow. Example: airTime
            // 3600 and position 3,595,000 ms give min(3,600,000, 3,605,000) = 3,600,000. Clicks
            // are dropped until a current program is present.
            fastForwardIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            store.playbackPositionFlowable(),
                            Function3 { _: Unit, archiveProgram: Program, playbackPosition: Long ->
                                Pair((archiveProgram.airTime ?: Int.MAX_VALUE) * 1000L, playbackPosition)
                            }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this)
                    .subscribe { (archiveDuration: Long, playbackPosition: Long) ->
                        val newValue = Math.min(archiveDuration, playbackPosition + 10000L)
                        playerController?.seekTo(newValue)
                    }

            // Either icon calls setPlayerMode with sound set to false.
            startAppIcon.clicks()
                    .mergeWith(statusImage.clicks())
                    .autoDisposeObservableOnDetach(this)
                    .subscribe {
                        setPlayerMode(false)
                    }

            // Hiding switches to sound-only mode at the default quality class.
            hideIcon.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(
                            systemStore.defaultQualityClass,
                            BiFunction { _: Unit, quality: VideoQualityClass ->
                                quality
                            }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this)
                    .subscribe {
                        showSoundOnlyMode(it)
                    }

            // Repeated identical states are skipped; the icon shows pause while playWhenReady is
            // set. Buffering hides the play and seek icons; ready shows play, plus the seek icons
            // only for archives; ended stops the background players.
            store.playerState()
                    .distinctUntilChanged()
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            BiFunction { state: PlayerStateChangedEvent, program: Program ->
                                Pair(state, program)
                            }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this)
                    .subscribe { (state, program) ->
                        if (state.playWhenReady) {
                            playIcon.setImageResource(R.drawable.ic_pause)
                        } else {
                            playIcon.setImageResource(R.drawable.ic_play)
                        }

                        when(state.playbackState) {
                            Player.STATE_IDLE -> {
                                progressBar.fadeOut()
                            }
                            Player.STATE_BUFFERING -> {
                                progressBar.fadeIn()
                                playIcon.makeInvisible()
                                rewindIcon.makeInvisible()
                                fastForwardIcon.makeInvisible()

                                // Retries a live program that is still buffering after a while
                                if (program.isOnAir) {
                                    // For a live program a 2 s timer replaces any earlier one; if
                                    // the latest state is still buffering when it fires, the
                                    // presenter reloads the program and retries.
                                    onAirTimerDisposable.clear()
                                    Flowable.timer(2, TimeUnit.SECONDS)
                                            .withLatestFrom(store.playerState(), BiFunction { _: Long, state: PlayerStateChangedEvent ->
                                                state
                                            }).filter { it.playbackState == Player.STATE_BUFFERING }
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .autoDisposeFlowableOnDetach(this)
                                            .subscribe {
                                                playerController?.updateProgram(program)
                                                playerController?.retry()
                                            }
                                            .addTo(onAirTimerDisposable)
                                }
                            }
                            Player.STATE_READY -> {
                                progressBar.fadeOut()
                                playIcon.show()
                                if (program.isArchive) {
                                    rewindIcon.show()
                                    fastForwardIcon.show()
                                }
                            }
                            Player.STATE_ENDED -> {
                                progressBar.fadeOut()
                                backgroundPlayerServiceAction.stopBackgroundPlayers()
                            }
                        }
                    }

            // Reacts to updated program data only when its state differs from the current program.
            // An unavailable program hides every control, leaves fullscreen and stops the progress
            // ticker; an archive only stops the ticker.
            store.programViews()
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            BiFunction { programViews: Program, currentProgram: Program ->
                                programViews to currentProgram
                            }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this)
                    .subscribe { (newProgram, currentProgram) ->
                        if (newProgram.isEqualState(currentProgram)) return@subscribe

                        if (!newProgram.isAvailable) {
                            progressBar.fadeOut()
                            playIcon.hide()
                            rewindIcon.hide()
                            fastForwardIcon.hide()
                            hideIcon.hide()
                            backgroundPlayerAction.emitFullscreen(false)
                            playerController?.stopProgressTicker()
                        } else if (newProgram.isArchive) {
                            playerController?.stopProgressTicker()
                        }
                    }

            // Turns an in-app play request into a player launch. The program views source starts
            // with the first current program so a request can be combined before any update
            // arrives; the current program itself only gates the stream.
            store.mediaStateProcessor()
                    .withLatestFrom(
                            store.currentProgram().unwrapPresentFlowable(),
                            store.programViews().startWith(store.currentProgram().unwrapPresentFlowable().take(1)),
                            Function3 { request: PlayInAppRequest,
                                        _: Program,
                                        currentProgramViews: Program ->
                                request to currentProgramViews }
                    ).autoDisposeFlowableOnDetach(this)
                    .subscribe { (request: PlayInAppRequest, program: Program) ->
                        val program = if (program.isArchive) {
                            // Archives resume at the request's position in whole seconds, for
                            // example 95,500 ms becomes 95, and are marked as coming from the
                            // background; live programs pass unchanged.
                            val archiveTime = TimeUnit.MILLISECONDS.toSeconds(request.currentPosition).toInt()
                            program.copy(attribute = program.attribute.copy(
                                    resumeTime = archiveTime,
                                    fromBackground = true))
                        } else {
                            program
                        }
                        backgroundPlayerServiceAction.launchPlayer(
                                context,
                                program,
                                request.playbackSpeed,
                                request.fromActivity
                        )
                    }

            // Focus gain resumes and any of the three losses pauses, ducking included; other focus
            // values are ignored.
            store.volumeProcessor().autoDisposeFlowableOnDetach(this).subscribe { focus ->
                when (focus) {
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        resumePlayback()
                    }
                    AudioManager.AUDIOFOCUS_LOSS,
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        pausePlayback()
                    }
                }
            }

            // Only errors raised by the presenter count, and of those only OTHER errors caused by
            // an IllegalStateException, which show a toast and stop the players.
            store.errors()
                    .filter { it.action is BackgroundPlayerPresenter }
                    .autoDisposeObservableOnDetach(this).subscribe {
                        if (it.kind == ErrorEvent.Kind.OTHER && it.cause is IllegalStateException) {
                            ToastUtil.show(context, context.getString(R.string.background_player_playing_failed))

                            backgroundPlayerServiceAction.stopBackgroundPlayers()
                        }
                    }
        }
    }

    /**
     * Cancels any pending 30-minute stop, applies the target bitrate limit, shows the window and
     * reports buffering false; this is the only place those timers are cleared.
     */
    private fun showVideoMode(quality: VideoQualityClass) {
        hideTimerDisposable.clear()
        playerController?.setBitrateLimit(quality.limitBitrate)
        show()
        backgroundPlayerAction.emitBuffering(false)
    }

    /**
     * Hides the window while audio keeps playing at the default quality's bitrate limit, and
     * reports buffering true through the emitter. Each call adds its own 30-minute timer to
     * hideTimerDisposable.
     */
    private fun showSoundOnlyMode(quality: VideoQualityClass) {
        // Stops the background player if it stays hidden for 30 minutes
        Flowable.timer(30, TimeUnit.MINUTES)
                .autoDisposeFlowableOnDetach(this)
                .subscribe {
                    backgroundPlayerServiceAction.stopBackgroundPlayers()
                }
                .addTo(hideTimerDisposable)
        hide()
        playerController?.setBitrateLimit(quality.limitBitrate)
        backgroundPlayerAction.emitBuffering(true)
    }

    @SuppressLint("CheckResult")
    override suspend fun awaitPlayerCreated() {
        // What the base does (bind, then play), once bind has set the stream: a seek before it is lost.
        bind()?.join()
        awaitPlay()

        // Seeks to the saved resume time, given in seconds and capped at airTime: resumeTime 120
        // with airTime 100 seeks to 100,000 ms. Playable programs then start the progress ticker.
        val program = program
        if (program != null) {
            program.attribute.resumeTime?.let { resumeTime ->
                playerController?.seekTo(
                        Math.min(resumeTime, program.airTime ?: Int.MAX_VALUE) * 1000L
                )
            }
            if (program.isPlayable) {
                playerController?.startProgressTicker()
            }

            // Each time the controller is reported visible or a new non-idle playing state
            // arrives, switchMap restarts a 3 s timer; when it fires the controller hides only if
            // the latest state still has playWhenReady. The subscription lives in
            // playerDisposable, so releasePlayer ends it.
            val store = programStore
            if (store != null) {
                // Hides the controller a while after it was shown during playback
                Flowables.combineLatest(
                        backgroundPlayerStore.playerViewProcessor()
                                .filter { (view, isVisible) -> view == controllerLayout && isVisible },
                        store.playerState()
                                .filter { !it.isIdle && it.playWhenReady }
                ).switchMap { Flowable.timer(3, TimeUnit.SECONDS) }
                        .withLatestFrom(
                                store.playerState(),
                                BiFunction { timer: Long, state: PlayerStateChangedEvent ->
                                    Pair(timer, state)
                                }
                        ).filter { (_, state) -> state.playWhenReady }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { hideController() }
                        .addTo(playerDisposable)
            }
        }
    }

    /**
     * Clears the per-player subscriptions, the progress ticker and any live-retry timer before the
     * base releases the player, so none of them fire after release.
     */
    override fun releasePlayer() {
        playerDisposable.clear()
        playerController?.stopProgressTicker()
        onAirTimerDisposable.clear()

        super.releasePlayer()
    }

    /**
     * Initializes the module and starts its receiver observing, then hands the same store and
     * receiver to the base class's fields and to playerController and programStore; systemStore
     * must already be set.
     */
    override fun prepare() {
        injectorHolder.initialize()
        injectorHolder.receiver?.observe()

        videoAction = injectorHolder.store
        videoStore = injectorHolder.receiver
        simplePlayerSystemStore = systemStore
        playerController = injectorHolder.store
        programStore = injectorHolder.receiver
    }

    /**
     * After the base releases, the overlay is hidden and both references dropped, turning later
     * presenter calls into no-ops.
     */
    override fun releaseResources() {
        super.releaseResources()

        playerController?.hideOverlay()
        playerController = null
        programStore = null
    }

    /**
     * Injects the module, then maps visibility events: true shows video at the target quality
     * class, false goes sound-only at the default class, and an empty value flips whichever mode
     * is showing.
     */
    fun subscribeVisibility() {
        injector.injectMembers(injectorHolder)

        backgroundPlayerStore.visibilityProcessor()
                .withLatestFrom(
                        systemStore.targetQualityClass,
                        systemStore.defaultQualityClass,
                        Function3 { target: Optional<Boolean>, targetQuality: VideoQualityClass, defaultQuality: VideoQualityClass ->
                            Triple(target, targetQuality, defaultQuality)
                        }
                ).observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this)
                .subscribe { (target: Optional<Boolean>, targetQuality, defaultQuality) ->
                    val isVisible = target.getOrNull()
                    when (isVisible) {
                        true -> {
                            showVideoMode(targetQuality)
                        }
                        false -> {
                            showSoundOnlyMode(defaultQuality)
                        }
                        else -> {
                            // Toggles the current visibility
                            if (this@BackgroundPlayerView.isVisible()) {
                                showSoundOnlyMode(defaultQuality)
                            } else {
                                showVideoMode(targetQuality)
                            }
                        }
                    }
                }
    }

    // In PlayerAction's names (as every implementer has them) resumePlayback pauses the player and
    // stopPlayback starts it.
    fun pausePlayback() {
        // Also reports playing false here, and resumePlayback reports playing true, through the
        // emitter.
        playerController?.resumePlayback()
        backgroundPlayerAction.emitPlaying(false)
    }

    fun resumePlayback() {
        playerController?.stopPlayback()
        backgroundPlayerAction.emitPlaying(true)
    }

    /**
     * Stops the players first, then reads the first playback position on the UI thread and
     * broadcasts a stop intent carrying it; if programStore is already null or no position
     * arrives, nothing is sent.
     */
    fun stopPlayback() {
        backgroundPlayerServiceAction.stopBackgroundPlayers()

        launch(UI) {
            val position = programStore?.playbackPositionFlowable()?.awaitFirstOrNull()
            if (position != null) {
                this@BackgroundPlayerView.context.sendBroadcast(ActionReceiver.createStopIntent(position))
            }
        }
    }

    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        // Does nothing once releaseResources has dropped the presenter.
        playerController?.applyPlaybackSpeed(playbackSpeed)
    }

    /**
     * Reads the first playback speed, then publishes it with the sound flag; nothing is published
     * if no speed arrives or programStore is null.
     */
    fun setPlayerMode(sound: Boolean) {
        launch(UI) {
            val speed = programStore?.playbackSpeedProcessor()?.awaitFirstOrNull()
            if (speed != null) {
                playerController?.publishPlaybackSpeed(speed, sound)
            }
        }
    }

    /**
     * Writes only the arguments given into the window's params, leaving the rest, and pushes them
     * to the window manager. updateViewLayout throws IllegalArgumentException when the view isn't
     * attached; that case is logged and skipped.
     */
    private fun updateWindowLayout(width: Int? = null, height: Int? = null, x: Int? = null, y: Int? = null) {
        try {
            val windowParams = layoutParams as WindowManager.LayoutParams
            width?.let { windowParams.width = width }
            height?.let { windowParams.height = height }
            x?.let { windowParams.x = x }
            y?.let { windowParams.y = y }

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(this, windowParams)
        } catch (exception: IllegalArgumentException) {
            timber.log.Timber.d("Background view is not attached : $exception")
        }
    }

    /**
     * Fades out over 300 ms, hides the layout only at the end and then reports it hidden; skipped
     * when already gone or mid-fade.
     */
    private fun hideController() {
        if (controllerLayout.isGone || transitioning) return

        controllerLayout.alphaAnimator(1f, 0f)
                .setDuration(300)
                .addAnimatorListener(
                        onStart =  { transitioning = true },
                        onEnd =  {
                            controllerLayout.hide()
                            transitioning = false
                            backgroundPlayerAction.emitViewVisibility(controllerLayout, false)
                        }
                )
                .start()
    }

    /**
     * Makes the layout visible at the start so the 100 ms fade-in is seen, and reports it visible
     * when done; skipped when already visible or mid-fade.
     */
    private fun showController() {
        if (controllerLayout.isVisible() || transitioning) return

        controllerLayout.alphaAnimator(0f, 1f)
                .setDuration(100)
                .addAnimatorListener(
                        onStart = {
                            transitioning = true
                            controllerLayout.show()
                        },
                        onEnd = {
                            transitioning = false
                            backgroundPlayerAction.emitViewVisibility(controllerLayout, true)
                        }
                )
                .start()
    }
}
