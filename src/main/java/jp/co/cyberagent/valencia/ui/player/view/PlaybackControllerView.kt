/*
 * A player overlay that turns taps on its left or right region into repeated seeks backward or
 * forward by a fixed step, with a counter label and an animated icon on the chosen side.
 * bindPlayerProgramComponents must run first: it stores the presenter and view model and
 * subscribes to touch events and to player-state events that hide the overlay, and
 * subscribeStreams returns early without them. A touch shows the side it hit and posts a click on
 * it; clicks from both sides are merged, paired with the previous click, joined with the latest
 * duration and position, and filtered. The filtered clicks are shared by two subscribers: one
 * issues the seek, and the other hides the overlay once a second passes without another click. The
 * two CompositeDisposable fields split subscriptions by the lifecycle call that clears them.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.VectorDrawableLoader.loadVectorDrawable
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.fadeOut
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst
import kotlin.math.pow
import kotlin.math.sqrt

abstract class PlaybackControllerView : RelativeLayout, PlayerOverlay {

    /**
     * Each of these is bound lazily by id, so reading one before init inflates the layout would
     * fail to find the view.
     */
    private val gestureControllerLayout: LinearLayout by bindView(R.id.gestureControllerLayout)
    private val rewindLayout: RelativeLayout by bindView(R.id.rewindLayout)
    private val rewindIcon: ImageView by bindView(R.id.rewindIcon)
    private val rewindBackgroundImage: ImageView by bindView(R.id.rewindBackgroundImage)
    private val rewindTimeText: TextView by bindView(R.id.rewindTimeText)
    private val fastForwardLayout: RelativeLayout by bindView(R.id.fastForwardLayout)
    private val fastForwardIcon: ImageView by bindView(R.id.fastForwardIcon)
    private val fastForwardBackgroundImage: ImageView by bindView(R.id.fastForwardBackgroundImage)
    private val fastForwardTimeText: TextView by bindView(R.id.fastForwardTimeText)
    private val marginView: View by bindView(R.id.marginView)

    /**
     * These are set by bindPlayerProgramComponents and cleared by disposeCreatedLifecycle; calls
     * made through ?. are skipped while they are null.
     */
    protected var playerProgramAction: PlayerPresenter? = null
    protected var playerProgramStore: PlayerViewModel? = null

    /**
     * Holds the touch and state subscriptions made in bindPlayerProgramComponents and is cleared
     * only in disposeCreatedLifecycle.
     */
    private val createdLifecycleDisposables = CompositeDisposable()
    /**
     * Holds the click pipelines from subscribeStreams. It is cleared by resetComments and on
     * detach, so subscribeStreams can attach them again.
     */
    private val resumedLifecycleDisposables = CompositeDisposable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Inflation with attachToRoot true must come before initViews, because initViews reads
        // bound children.
        LayoutInflater.from(context).inflate(R.layout.player_playback_controller_view, this, true)
        initViews()
    }

    abstract val playerAction: PlayerAction

    abstract val playerStore: PlayerDependencies

    /**
     * Label counter that grows by 10 for each click that passes and is shown in the time text; 0
     * means no seek is in progress. It is reset on each new touch and whenever the direction
     * switches.
     */
    private var seekPosition: Long = 0L
    /**
     * Holds playWhenReady from the first state event after a touch and stays null until then. When
     * it is false, playback is paused again after the seek ends.
     */
    private var playing: Boolean? = null

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramAction = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus
        // Without a view model no subscriptions are made, and subscribeStreams then returns early
        // too.
        val store = playerProgramStore ?: return

        playerStore.getTouchEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPlayerTouch(it, store) }
                .addTo(createdLifecycleDisposables)

        // An event from either stream hides the gesture layout if it is showing; events that
        // arrive while it is already hidden are ignored.
        Flowable.merge(store.playerStateChangedStream.filter(PlaybackStateFilter), store.idleStateEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!gestureControllerLayout.isVisible) { return@subscribe }

                    gestureControllerLayout.makeInvisible()
                    playerAction.setVisibility(this, View.INVISIBLE)
                }
                .addTo(createdLifecycleDisposables)
    }

    override fun subscribeStreams() {
        val store = playerProgramStore ?: return

        // LATEST keeps only the newest click when downstream falls behind.
        val rewindLayoutClicks = rewindLayout.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(RewindMapper)
        val fastForwardLayoutClicks = fastForwardLayout.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(FastForwardMapper)

        val buttonStreams = Flowable.merge(rewindLayoutClicks, fastForwardLayoutClicks)
        // The scan turns each click into (previous click direction, this click direction), and
        // skip(1) drops the seed pair. Example: REWIND, REWIND, FAST_FORWARD gives (null, REWIND),
        // (REWIND, REWIND), (REWIND, FAST_FORWARD).
        val seekStreams = buttonStreams.scan(Pair<SeekDirection?, SeekDirection?>(null, null)) { (_, last), new -> last to new }.skip(1)
        // Despite its name, this is the duration stream. withLatestFrom drops any click that
        // arrives before both this stream and the position stream have emitted.
        val seekDirectionStreams = store.durationStream
        val secondsStream = store.currentPosition.distinctUntilChanged()

        // Passes a click while seeking is still possible in its direction, or when no seek is running.
        val playbackControllerClicks = seekStreams.withLatestFrom(seekDirectionStreams, secondsStream, CombineLatestFunction())
                .filter {
                    // Despite the names, newDirection holds the previous click's direction and
                    // direction holds the current one.
                    val (newDirection, direction, duration, position) = it

                    if (direction == null) { return@filter false }
                    // A direction switch during a seek redraws the new side and restarts the
                    // counter. Example: two rewinds leave seekPosition at 20; a fast-forward click
                    // then shows the fast-forward side and resets it to 0, and the map below
                    // raises it to 10.
                    if (seekPosition != 0L && newDirection != direction) {
                        when (direction) {
                            SeekDirection.REWIND -> { showRewindState() }
                            SeekDirection.FAST_FORWARD -> { showFastForwardState() }
                        }
                        seekPosition = 0L
                    }

                    // Rewind needs position / 1000 above 0, so 999 fails and 1000 passes. Fast
                    // forward needs position below duration - 50, so with a duration of 60000 a
                    // position of 59950 fails.
                    val canSeek = when (direction) {
                        SeekDirection.REWIND -> (position / 1000) > 0L
                        SeekDirection.FAST_FORWARD -> (position < duration - 50)
                    }

                    // When seeking is blocked, only that direction's layout becomes unclickable;
                    // the other keeps its state.
                    if (canSeek) {
                        rewindLayout.isClickable = true
                        fastForwardLayout.isClickable = true
                    } else {
                        when (direction) {
                            SeekDirection.REWIND -> { rewindLayout.isClickable = false }
                            SeekDirection.FAST_FORWARD -> { fastForwardLayout.isClickable = false }
                        }
                    }

                    // The first click of a seek, or the first after a direction switch, passes
                    // even when no seek is possible, so its label and icon still update.
                    return@filter canSeek || seekPosition == 0L
                }
                .publish()

        // Each passing click restarts a one-second timer. The timer emits off the main thread, so
        // its result moves to the main thread before views are touched.
        playbackControllerClicks.switchMap(SeekTickFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This runs only after a second with no passing click, and both sides then
                    // stay unclickable until the next touch re-enables them.
                    rewindLayout.isClickable = false
                    fastForwardLayout.isClickable = false
                    // onPlayerTouch resumed playback, so if the player was not set to play before
                    // the touch, it is paused again here.
                    if (playing == false) {
                        playerProgramAction?.pause()
                    }
                    gestureControllerLayout.fadeOut(100)
                    playerAction.setVisibility(this, View.INVISIBLE)
                }
                .addTo(resumedLifecycleDisposables)

        // Maps each click to the position to seek to, or -1 when the position would not change.
        playbackControllerClicks.observeOn(AndroidSchedulers.mainThread())
                .map { (_, direction, programDuration, position) ->
                    seekPosition += 10L
                    // Formats the running counter into the label, so three clicks in one direction
                    // pass 30.
                    val durationText = resources.getString(R.string.player_playback_control_duration, seekPosition)

                    val seekTo = when (direction) {
                        SeekDirection.REWIND -> {
                            rewindIcon.animateIcon()
                            rewindTimeText.text = durationText
                            // Example: a position of 25000 gives 15000, and a position of 4000
                            // clamps to 0.
                            Math.max(0L, position - 10000)
                        }
                        SeekDirection.FAST_FORWARD -> {
                            fastForwardIcon.animateIcon()
                            fastForwardTimeText.text = durationText
                            // The target is clamped to the duration and then kept at least 50
                            // below it. Example: with a duration of 60000 and a position of 55000,
                            // min gives 60000, which exceeds 59950, so the target is 59950.
                            val tmp = Math.min(programDuration, position + 10000)
                            if (tmp > programDuration - 50) { programDuration - 50 } else { tmp }
                        }
                        null -> -1L
                    }
                    // A target equal to the current position, such as a rewind at 0, becomes -1,
                    // and no seek is issued.
                    if (seekTo == position) -1L else seekTo
                }
                .filter(PositionValidFilter)
                .subscribe { position -> playerProgramAction?.seekTo(position) }
                .addTo(resumedLifecycleDisposables)

        // Connecting after both subscribers have attached makes sure each one sees every click;
        // the connection is cleared along with them.
        playbackControllerClicks.connect().addTo(resumedLifecycleDisposables)
    }

    override fun resetComments() {
        // Stops only the click pipelines; the touch and state subscriptions stay until
        // disposeCreatedLifecycle.
        resumedLifecycleDisposables.clear()
    }

    override fun disposeCreatedLifecycle() {
        // After this, subscribeStreams does nothing until components are bound again.
        createdLifecycleDisposables.clear()

        playerProgramAction = null
        playerProgramStore = null
    }

    override fun onDetachedFromWindow() {
        // clear() keeps the container usable for subscribeStreams after a later attach.
        resumedLifecycleDisposables.clear()
        super.onDetachedFromWindow()
    }

    private fun initViews() {
        // Consumes clicks on the margin.
        marginView.setOnClickListener(NoOpClickListener)
        rewindIcon.setImageDrawable(loadVectorDrawable(context, R.drawable.avd_rewind))
        fastForwardIcon.setImageDrawable(loadVectorDrawable(context, R.drawable.avd_fast_forward))
    }

    private fun onPlayerTouch(event: MotionEvent, store: PlayerViewModel) {
        // A touch while the gesture layout is showing is ignored here; further seeks come only
        // from layout clicks.
        if (gestureControllerLayout.isVisible) { return }

        // Each new touch starts a fresh seek, with the counter at zero and both labels empty.
        seekPosition = 0L
        rewindTimeText.text = null
        fastForwardTimeText.text = null

        val x = event.x
        when {
            // The side is picked by comparing the touch x with each layout's left and right edges;
            // a touch outside both returns without showing anything.
            x in rewindLayout.left..rewindLayout.right -> {
                showRewindState()
                // The click is posted rather than performed, so it runs in a later main-thread
                // message after this method has shown the layout.
                rewindLayout.postClickOn()
            }
            x in fastForwardLayout.left..fastForwardLayout.right -> {
                showFastForwardState()
                fastForwardLayout.postClickOn()
            }
            else -> return
        }

        // Re-enables both sides, since a finished seek or a blocked direction may have disabled
        // them.
        rewindLayout.isClickable = true
        fastForwardLayout.isClickable = true

        // Waits for the next player state event, records whether the player was set to play, and
        // then resumes; the seek-end step uses that record to pause again.
        launch(UI) {
            playing = store.playerStateChangedStream.awaitFirst().playWhenReady
            playerProgramAction?.resume()
        }

        gestureControllerLayout.fadeIn()
        playerAction.setVisibility(this, View.VISIBLE)
    }

    /**
     * Shows only the rewind side: the fast-forward side becomes transparent with its background
     * hidden, and the rewind icon animation restarts.
     */
    private fun showRewindState() {
        fastForwardBackgroundImage.hide()
        fastForwardLayout.alpha = 0F
        rewindBackgroundImage.show()
        // If the layout is not measured yet, no bitmap is made and the previous background image
        // stays.
        val captured = captureView(rewindLayout)
        if (captured != null) {
            rewindBackgroundImage.setImageBitmap(captured)
        }
        rewindLayout.alpha = 1F

        rewindIcon.animateIcon()
    }

    /**
     * Mirror of showRewindState for the fast-forward side.
     */
    private fun showFastForwardState() {
        rewindBackgroundImage.hide()
        rewindLayout.alpha = 0F
        fastForwardBackgroundImage.show()
        val captured = captureView(fastForwardLayout)
        if (captured != null) {
            fastForwardBackgroundImage.setImageBitmap(captured)
        }
        fastForwardLayout.alpha = 1F

        fastForwardIcon.animateIcon()
    }

    /**
     * Does not draw the view itself. Instead it paints the controller background drawable into a
     * square bitmap whose side is the view's measured diagonal. Example: a 300 by 400 view gives a
     * 500 by 500 bitmap, and an unmeasured view gives null.
     */
    private fun captureView(view: View): Bitmap? {
        val viewDiagonal = sqrt(view.measuredWidth.toDouble().pow(2) + view.measuredHeight.toDouble().pow(2)).toInt()
        if (viewDiagonal == 0) { return null }

        val result = Bitmap.createBitmap(viewDiagonal, viewDiagonal, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_player_playback_controller)
        if (drawable != null) {
            drawable.setBounds(0, 0, viewDiagonal, viewDiagonal)
            drawable.draw(canvas)
        }

        return result
    }

    private fun ImageView.animateIcon() {
        // Other drawable types are left as they are; calling stop before start replays the
        // animation.
        val icon = (drawable as? android.support.graphics.drawable.AnimatedVectorDrawableCompat) ?: return
        icon.stop()
        icon.start()
    }

    /**
     * Ignores both flags and shows the view; the cast makes the call resolve to the View extension
     * show().
     */
    override fun show(animated: Boolean, resetTimer: Boolean) {
        (this as View).show()
    }

    /**
     * Ignores both flags.
     */
    override fun hide(animated: Boolean, cancel: Boolean) {
        makeInvisible()
    }

    /**
     * Handler() binds to the calling thread's looper; here it is called from the main thread.
     */
    private fun View.postClickOn() {
        Handler().post(PerformClickRunnable(this))
    }

    fun isGestureControllerShown(): Boolean = gestureControllerLayout.isVisible

    /**
     * Internal so that the mapper and function objects in this package can use it.
     */
    internal enum class SeekDirection {
        REWIND,
        FAST_FORWARD,
    }

    companion object
}
