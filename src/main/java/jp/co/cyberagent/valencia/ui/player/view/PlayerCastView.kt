/*
 * Overlay shown over the player while a program is sent to a Cast device. It maps the cast
 * playback state and the remote media status onto its texts, icons and control bar, and turns taps
 * into cast or player actions. bindPlayerProgramComponents sets up the display subscriptions in
 * playbackDisposables, and subscribeStreams sets up the click subscriptions in actionDisposables.
 * Both read the lateinit stores, so those must be assigned first. The share button and the seek
 * bar's click streams are wired only after bindPlayerProgramComponents has stored a non-null
 * PlayerViewModel.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import android.annotation.TargetApi
import android.content.Context
import android.support.v7.app.MediaRouteButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.cast.MediaStatus
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeFromMilliSec
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.isVisible

/**
 * Keeps two separate subscription containers so that display updates and click handling can be
 * cleared on their own: resetComments clears only the clicks, disposeCreatedLifecycle only the
 * display, and detaching clears both.
 */
class PlayerCastView : BaseRelativeLayout {

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so inflation in
     * init runs once whichever one is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * defStyleRes exists only on the API 21 View constructor, so this overload must not be called
     * on older platforms.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * These are injected from outside after construction. Reading any of them before assignment,
     * for example through a click or a bind call, throws UninitializedPropertyAccessException.
     */
    lateinit var playerAction: ProgramPlayerPresenter
    lateinit var mainStore: MainOutputsImpl
    lateinit var userStore: AccountStreams
    lateinit var googleCastStore: CastStatusPresenter
    lateinit var playerStore: PlayerBinding
    lateinit var googleCastAction: CastPlayer

    /**
     * True while a show or hide fade runs. Both methods ignore calls made meanwhile, so fades
     * never overlap.
     */
    private var animating = false

    /**
     * bindView resolves each view lazily on first access, so these work only after the inflate in
     * init has added the layout as children.
     */
    private val cancelIcon: ImageView by bindView(R.id.cancelIcon)
    private val castButton: MediaRouteButton by bindView(R.id.mediaRouteButton)
    private val shareIcon: ImageView by bindView(R.id.shareIcon)

    private val controllerLayout: RelativeLayout by bindView(R.id.controllerLayout)
    private val currentTime: TextView by bindView(R.id.currentTime)
    private val totalTime: TextView by bindView(R.id.totalTime)
    private val landscapeSeekBar: PlayerSeekBarView2 by bindView(R.id.landscapeSeekBar)
    private val seekLayout: RelativeLayout by bindView(R.id.seekLayout)
    private val playIcon: ImageView by bindView(R.id.playIcon)
    private val progressBar: ProgressBar by bindView(R.id.progressBar)
    private val refreshIcon: ImageView by bindView(R.id.refreshIcon)
    private val rewindIcon: ImageView by bindView(R.id.rewindIcon)
    private val fastForwardIcon: ImageView by bindView(R.id.fastForwardIcon)

    private val upperText: TextView by bindView(R.id.upperText)
    private val centerText: TextView by bindView(R.id.centerText)
    private val actionButton: Button by bindView(R.id.actionButton)

    /**
     * Both are cleared rather than replaced, so the same instances are reused across rebinds and
     * re-attachments.
     */
    private var playbackDisposables: CompositeDisposable = CompositeDisposable()
    private var actionDisposables: CompositeDisposable = CompositeDisposable()

    init {
        // Inflation must come first: the hide call and the listeners below touch bound views that
        // only exist after it.
        LayoutInflater.from(context)
                .inflate(R.layout.player_cast_view, this, true)
        setBackgroundResource(R.color.black_alpha60)
        // Starts the overlay GONE with no fade. updateControllerVisibility is false because
        // playerAction is not yet assigned during init.
        hide(false, false)
        cancelIcon.setThrottledClickListener {
            // Closing the cast overlay relaunches the player in ControlMode.Disabled for the
            // current orientation. The throttled listener keeps rapid taps from launching it
            // repeatedly.
            playerAction.launch(ControlMode.Disabled, context.isLandscape)
        }
        fastForwardIcon.setOnClickListener {
            // Plain listeners with no throttling, so each tap sends one skip to the cast device.
            googleCastAction.skipForward()
        }
        rewindIcon.setOnClickListener {
            googleCastAction.skipBackward()
        }
    }

    /**
     * Both stay null until bindPlayerProgramComponents runs. subscribeStreams skips the share and
     * seek bar wiring while playerProgramStore is null.
     */
    private var programComponents: PlayerPresenter? = null
    private var playerProgramStore: PlayerViewModel? = null

    override fun onDetachedFromWindow() {
        // clear, unlike dispose, keeps these containers usable: subscriptions added to them
        // after re-attaching run normally.
        playbackDisposables.clear()
        actionDisposables.clear()
        super.onDetachedFromWindow()
    }

    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachCastView(this)
        googleCastAction.attachMediaRouteButton(castButton)
        landscapeSeekBar.bindSnsComponent(component)
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        // The models are stored even when playerStatus is null. In that case nothing below runs,
        // and any earlier display subscriptions stay active.
        programComponents = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus
        playerProgramStore?.let { programStore ->
            playbackDisposables.clear()
            googleCastStore
                    .observeDuration()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The duration arrives in milliseconds and is formatted as a time string.
                        totalTime.text = it.toTextForTimeFromMilliSec()
                    }.addTo(playbackDisposables)
            programStore
                    .currentPosition
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The position is truncated to a whole number by toLong before being
                        // formatted as milliseconds.
                        currentTime.text = it.toLong().toTextForTimeFromMilliSec()
                    }.addTo(playbackDisposables)
            googleCastStore
                    .observePlayerState()
                    .withLatestFrom(googleCastStore.castTitle) { state, title -> state to title }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (state, title) ->
                        when (state) {
                            // Each branch sets all four of upperText, centerText, actionButton and
                            // controllerLayout, so no view keeps the visibility left by the
                            // previous state.
                            PlaybackState.EMPTY -> {
                                centerText.hide()
                                upperText.hide()
                                actionButton.hide()
                                controllerLayout.hide()
                            }
                            PlaybackState.REMOTE_MEDIA_CONNECTING -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.cast_connecting, title)
                            }
                            PlaybackState.PAUSE -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.cast_pause_video, title)
                            }
                            PlaybackState.ONAIR -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.cast_playing_text, title)
                            }
                            PlaybackState.ARCHIVE -> {
                                // Only ARCHIVE moves the title into upperText and shows the
                                // control bar, leaving the middle of the overlay to the playback
                                // controls driven by the combineLatest below.
                                upperText.show()
                                centerText.hide()
                                actionButton.hide()
                                controllerLayout.show()
                                upperText.text = context.getString(R.string.cast_playing_text, title)
                            }
                            PlaybackState.END_ARCHIVE -> {
                                upperText.hide()
                                centerText.hide()
                                actionButton.hide()
                                controllerLayout.show()
                            }
                            PlaybackState.END_FREE_TRIAL -> {
                                upperText.show()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                // Only upperText gets new text here. centerText is shown with
                                // whatever the previous state wrote into it.
                                upperText.text = context.getString(R.string.player_message_end_free_trial)
                            }
                            PlaybackState.WATCH_AGAIN -> {
                                upperText.hide()
                                centerText.show()
                                // WATCH_AGAIN is the only state that shows actionButton. The
                                // button's tap is handled in subscribeStreams.
                                actionButton.show()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.player_message_thanks)
                                actionButton.text = context.getString(R.string.player_message_reload)
                            }
                            PlaybackState.END_ONAIR -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.player_message_thanks)
                            }
                            PlaybackState.END_ONAIR_NEED_SUBSCRIPTION -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.player_message_thanks)
                            }
                            PlaybackState.FREE_TRIAL -> {
                                upperText.hide()
                                centerText.show()
                                actionButton.hide()
                                controllerLayout.hide()
                                centerText.text = context.getString(R.string.cast_playing_text_with_sub_text,
                                        title,
                                        context.getString(R.string.player_payment_free_trial_message))
                            }
                            else -> {
                                // Any state not listed above hides all four views.
                                upperText.hide()
                                centerText.hide()
                                actionButton.hide()
                                controllerLayout.hide()
                            }
                        }
                    }.addTo(playbackDisposables)
            mainStore
                    .orientation()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The seek bar is visible only in landscape and follows each orientation
                        // change.
                        landscapeSeekBar.setVisible(it.isLandscape())
                    }.addTo(playbackDisposables)

            // combineLatest re-emits whenever either the media status or the state changes. The
            // filter keeps only the two archive states, the ones that show controllerLayout, so
            // icons are updated only while the bar can be seen.
            Flowables.combineLatest(googleCastStore.remoteMediaStatus, googleCastStore.observePlayerState()) { status, state -> status to state }
                    .filter {
                        it.second == PlaybackState.ARCHIVE ||
                                it.second == PlaybackState.END_ARCHIVE
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (t, playbackState) ->
                        if (playbackState == PlaybackState.END_ARCHIVE) {
                            // END_ARCHIVE ignores the media status and leaves only the refresh
                            // icon, whose tap reloads the program in subscribeStreams.
                            progressBar.hide()
                            playIcon.hide()
                            refreshIcon.show()
                            rewindIcon.hide()
                            fastForwardIcon.hide()
                            seekLayout.hide()
                        } else {
                            // value is null when no remote media status is present, and the else
                            // branch then hides every control.
                            val status = t.value
                            if (status != null) {
                                seekLayout.show()
                                // For example, ARCHIVE plus PLAYER_STATE_PLAYING shows the pause
                                // drawable with rewind and fast-forward, and PLAYER_STATE_PAUSED
                                // shows the play drawable without them. Media states not listed
                                // leave the icons as they were.
                                when (status.playerState) {
                                    MediaStatus.PLAYER_STATE_UNKNOWN,
                                    MediaStatus.PLAYER_STATE_IDLE,
                                    MediaStatus.PLAYER_STATE_BUFFERING -> {
                                        playIcon.hide()
                                        progressBar.show()
                                        refreshIcon.hide()
                                        rewindIcon.hide()
                                        fastForwardIcon.hide()
                                    }
                                    MediaStatus.PLAYER_STATE_PLAYING -> {
                                        playIcon.show()
                                        progressBar.makeInvisible()
                                        refreshIcon.hide()
                                        rewindIcon.show()
                                        fastForwardIcon.show()
                                        playIcon.setImageResource(R.drawable.ic_pause)
                                    }
                                    MediaStatus.PLAYER_STATE_PAUSED -> {
                                        playIcon.show()
                                        progressBar.makeInvisible()
                                        refreshIcon.hide()
                                        rewindIcon.hide()
                                        fastForwardIcon.hide()
                                        playIcon.setImageResource(R.drawable.ic_play)
                                    }
                                    else -> {
                                    }
                                }
                            } else {
                                playIcon.hide()
                                progressBar.hide()
                                refreshIcon.hide()
                                rewindIcon.hide()
                                fastForwardIcon.hide()
                                seekLayout.hide()
                            }
                        }
                    }.addTo(playbackDisposables)
            // The seek bar is bound last, and only when a PlayerViewModel is present.
            landscapeSeekBar.bindPlayerProgramComponents(playerProgramComponents)
        }
    }

    override fun subscribeStreams() {
        // Clearing first keeps repeated calls from adding a second handler to each button.
        actionDisposables.clear()
        playIcon.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(
                        googleCastStore.remoteMediaStatus.unwrapPresentFlowable(),
                        googleCastStore.observePlayerState()) { _, status, playbackState -> status to playbackState }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (status, _) ->
                    when (status.playerState) {
                        MediaStatus.PLAYER_STATE_PLAYING -> {
                            googleCastAction.pause()
                        }
                        MediaStatus.PLAYER_STATE_PAUSED -> {
                            googleCastAction.play()
                        }
                    }
                }.addTo(actionDisposables)

        refreshIcon.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(googleCastStore.observePlayerState()) { _, state -> state }
                .filter { it == PlaybackState.END_ARCHIVE }
                .withLatestFrom(
                        playerStore.programLoads().unwrapPresentFlowable(),
                        userStore.currentUser()) { _, program, user -> program to user }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (program, user) ->
                    googleCastAction.loadProgram(program, 0, user, true)
                }.addTo(actionDisposables)

        actionButton.clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(
                        googleCastStore.programViews
                                .mergeWith(playerStore.programLoads().unwrapPresentFlowable()
                                        .take(1)),
                        userStore.currentUser()
                ) { _, program, user -> program to user }
                .autoDisposeFlowableOnDetach(this)
                .subscribe { (program, user) ->
                    googleCastAction.loadProgram(program, 0, user, true)
                    // After loading the program on the cast device from position 0, the local
                    // player is also launched with the same program.
                    playerAction.launch(program)
                }.addTo(actionDisposables)

        // Share wiring needs playerProgramStore, so bindPlayerProgramComponents must run before
        // this method or the share icon stays inert.
        playerProgramStore
                ?.let {
                    shareIcon.clicks()
                            .toFlowable(BackpressureStrategy.DROP)
                            .withLatestFrom(it.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                            .subscribe { program ->
                                ShareUtil.shareProgram(context, program)?.let {
                                    context.startActivity(it)
                                }
                            }.addTo(actionDisposables)
                    landscapeSeekBar.subscribeStreams()
                }
    }

    /**
     * Clears every click subscription, including share and refresh. Taps do nothing until
     * subscribeStreams runs again.
     */
    override fun resetComments() {
        landscapeSeekBar.resetComments()
        actionDisposables.clear()
    }

    /**
     * Stops display updates, which can be restored by calling bindPlayerProgramComponents again.
     */
    override fun disposeCreatedLifecycle() {
        landscapeSeekBar.disposeCreatedLifecycle()
        playbackDisposables.clear()
    }

    override fun show(animation: Boolean, updateControllerVisibility: Boolean) {
        // The call is ignored while a fade runs or when the view is already visible. VISIBLE is
        // set in onStart so the 100 ms fade-in can be seen, and playerAction is told only once the
        // fade ends.
        if (!animating && !isVisible) {
            if (animation) {
                alphaAnimator(0f, 1f).setDuration(100L)
                        .addAnimatorListener(
                                onStart = {
                                    animating = true
                                    visibility = View.VISIBLE
                                },
                                onEnd = {
                                    animating = false
                                    if (updateControllerVisibility) {
                                        playerAction.setVisibility(this, View.VISIBLE)
                                    }
                                })
                        .start()
            } else {
                visibility = View.VISIBLE
                if (updateControllerVisibility) playerAction.setVisibility(this, View.VISIBLE)
            }
        }
    }

    override fun hide(animation: Boolean, updateControllerVisibility: Boolean) {
        // The 300 ms fade-out keeps the view visible and sets GONE only in onEnd. A show call made
        // during those 300 ms is ignored, so the view still ends GONE.
        if (!animating && isVisible) {
            if (animation) {
                alphaAnimator(1f, 0f).setDuration(300L)
                        .addAnimatorListener(
                                onStart = {
                                    animating = true
                                },
                                onEnd = {
                                    visibility = View.GONE
                                    if (updateControllerVisibility) {
                                        playerAction.setVisibility(this, View.GONE)
                                    }
                                    animating = false
                                })
                        .start()
            } else {
                visibility = View.GONE
                if (updateControllerVisibility) playerAction.setVisibility(this, View.GONE)
            }
        }
    }
}
