/*
 * Hosts the video player screen and drives it from reactive streams: subclasses supply the views
 * and stores, and this class wires them to each loaded program. On attach, onAttachedToWindow
 * builds the components once and subscribes to activity lifecycle events, swipe gestures,
 * orientation and control-mode changes. A CREATE event calls bindLoadedProgram, which listens for
 * program loads. Each new load first tears down the previous program (hidePreviewImage runs reset,
 * releasePlayer and stop), then builds a fresh presenter and view model pair in
 * playerProgramAction and playerProgramStore. It then calls bindProgram(program) followed by
 * bindProgram(program, state), which subscribe playback, overlays, cast, ads and tracking into the
 * shared disposables group. The presenter and view model are set together and cleared together, so
 * every program call goes through ?. and does nothing while no program is bound.
 */
package jp.co.cyberagent.valencia.ui.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastState
import com.ogaclejapan.smarttablayout.SmartTabLayout
import timber.log.Timber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import java.text.NumberFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequestManager
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.addPlayingSeconds
import jp.co.cyberagent.valencia.data.mapper.incrementPlayedProgramCount
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.AppTracking.toPlayerMode
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintAction
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.app.googlecast.CastMediaLoader as GoogleCastAction
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState as GoogleCastStatusHolder
import jp.co.cyberagent.valencia.ui.app.googlecast.RemotePlayerController as GoogleCastStore
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager as SystemAction
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController as SystemStore
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogEventSource
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.ui.main.action.MainActions
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.main.injection.MainComponentHolder
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.player.view.PlayerNavigationView
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController as PlayerProgramComponent
import jp.co.cyberagent.valencia.ui.player.error.PlayerErrorHandler
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerModule
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.presenter.isTopicVisible
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.ProgramKind
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.canShowController
import jp.co.cyberagent.valencia.ui.player.state.hideOverlayView
import jp.co.cyberagent.valencia.ui.player.state.isFocused
import jp.co.cyberagent.valencia.ui.player.state.isActiveControl
import jp.co.cyberagent.valencia.ui.player.state.isCasting
import jp.co.cyberagent.valencia.ui.player.state.isDisabled
import jp.co.cyberagent.valencia.ui.player.state.isEnded
import jp.co.cyberagent.valencia.ui.player.state.isHidden
import jp.co.cyberagent.valencia.ui.player.state.isInitial
import jp.co.cyberagent.valencia.ui.player.state.isOverlayAllowed
import jp.co.cyberagent.valencia.ui.player.state.isPrepared
import jp.co.cyberagent.valencia.ui.player.state.playProjectMovie
import jp.co.cyberagent.valencia.ui.player.view.AdVideoView
import jp.co.cyberagent.valencia.ui.player.view.ProjectAnnounceView
import jp.co.cyberagent.valencia.ui.player.view.BaseRelativeLayout
import jp.co.cyberagent.valencia.ui.player.view.FollowAppealView
import jp.co.cyberagent.valencia.ui.player.view.PlayerMessageView2
import jp.co.cyberagent.valencia.ui.player.view.CommentInputView
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlay
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView2
import jp.co.cyberagent.valencia.ui.player.view.TopicCommentView
import jp.co.cyberagent.valencia.ui.player.view.UpcomingCountdownView
import jp.co.cyberagent.valencia.ui.player.view.InformationView
import jp.co.cyberagent.valencia.ui.player.view.LandscapeCommentView
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerCommentView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController
import jp.co.cyberagent.valencia.ui.player.view.toBehaviorMotionEvents
import jp.co.cyberagent.valencia.ui.player.view.toBehaviorEvents
import jp.co.cyberagent.valencia.ui.player.view.toBehaviorUnits
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZonedDateTimeFromEpochMilliSec
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadProgramThumbnail
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.ui.util.view.SubscriptionLayout
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.Septet
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.disposeJobWith
import jp.co.cyberagent.valencia.util.extensions.enterImmersiveMode
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.fadeOut
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isAutoRotateEnabled
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.isNetworkConnected
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.isTablet
import jp.co.cyberagent.valencia.util.extensions.isTwo
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.isWifiConnected
import jp.co.cyberagent.valencia.util.extensions.pairwise
import jp.co.cyberagent.valencia.util.extensions.removeRuleCompat
import jp.co.cyberagent.valencia.util.extensions.setPaddings
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.AggregatedViewLifecycle
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout
import jp.co.cyberagent.valencia.util.view.ViewPagerAdapter as RankingPagerAdapter
import jp.co.cyberagent.valencia.util.view.PagerItem
import jp.co.cyberagent.valencia.util.view.ViewLifecycle
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst
import kotlinx.coroutines.experimental.reactive.awaitFirstOrNull

/**
 * 動画プレイヤーのメインレイアウトです。
 */
@SuppressLint("CheckResult")
@Suppress("LeakingThis")
abstract class PlayerLayout2 constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Becomes the pager's comment page in onFinishInflate. It is bound to each program's
     * components in bindLoadedProgram, subscribed in bindProgram, and reset by releasePlayer and
     * disposed by stop.
     */
    protected abstract val commentView: PlayerCommentView2

    /**
     * The main controller overlay. Its isVisible value gates the topic comment and follow appeal
     * overlays, the three-second auto-hide timer, the pause case in the overlay coordinator and
     * tap toggling, so changing when it shows changes all of these.
     */
    protected abstract val controllerView: PlayerControllerView2

    /**
     * Opens the subscription dialog when the subscription banner is tapped for a subscription-type
     * program, provided the activity is a FragmentActivity.
     */
    abstract val dialogAction: DialogLauncher

    /**
     * Its item events carry a position that is used both to set and to show the playback speed.
     */
    abstract val dialogStore: DialogEventSource

    /**
     * Receives foot prints from the viewing-time stream for archive programs, and is handed to
     * RestorePlaybackPositionCoroutine when a player is released.
     */
    abstract val footPrintsAction: FootPrintAction

    /**
     * Loads the current program onto a cast device when the cast state becomes CONNECTED and auto
     * play is still armed.
     */
    abstract val googleCastAction: GoogleCastAction

    /**
     * Supplies cast status and cast player state, which many streams read through withLatestFrom.
     * A stream combined with it emits nothing until it has produced a value. It is released in
     * onDetachedFromWindow.
     */
    abstract val googleCastStore: GoogleCastStore

    /**
     * Becomes the pager's information page (page 0). bindLoadedProgram binds it with the program
     * id, bindProgram shows it, releasePlayer hides it and stop clears it.
     */
    protected abstract val informationView: InformationView

    /**
     * Joins overlayViews in setUpComponents, so it gets each program's components and stream
     * subscriptions like the other overlays.
     */
    protected abstract val landscapeCommentView: LandscapeCommentView

    /**
     * Fades in on STATE_BUFFERING and out on READY or ENDED. The videoStateStream subscription
     * also sets it by playability and program kind.
     */
    protected abstract val loadingProgressBar: ProgressBar

    abstract val mainAction: MainActions

    /**
     * Source of activity lifecycle events, screen orientation and window modes (split screen,
     * picture in picture).
     */
    abstract val mainStore: MainOutputs

    /**
     * Every overlay that must follow the current program. setUpComponents fills it, and each first
     * inflation of an overlay stub appends to it. On a load each entry gets
     * bindPlayerProgramComponents; bindProgram subscribes them, releasePlayer resets their
     * comments, and stop disposes their created lifecycle.
     */
    abstract val overlayViews: ArrayList<PlayerOverlay>

    /**
     * The gesture playback controller. While its gesture controller is shown, buffering does not
     * bring up the main controller. Its visibility events also drive the overlay coordinator in
     * bindProgram.
     */
    protected abstract val playbackControllerView: PlaybackControllerView

    /**
     * Entry point for control-mode changes (launch and changeStatus), for kicking a program into
     * upcoming or on-air playback, and for double taps on the player.
     */
    abstract val playerAction: PlayerAction

    protected abstract val playerBorderView: View

    /**
     * Player-wide streams that outlive a single program: program loads (used as a subject through
     * onNext), player status, overlay visibility, load and visibility events, and seek bar events.
     * It is disposed on detach.
     */
    abstract val playerStore: PlayerDependencies

    /**
     * Attached to each new presenter through attachPlayerView during a program load.
     */
    protected abstract val playerView: PlayerView

    /**
     * Shown or hidden by the overlay visibility streams and by the archive/portrait rule in
     * bindProgram. It is bound, subscribed, reset and disposed alongside the comment view.
     */
    protected abstract val portraitSeekBar: PlayerSeekBarView2

    /**
     * Thumbnail shown while nothing is playing: upcoming, unplayable, cast-held or errored
     * programs. STATE_READY hides it, and hidePreviewImage clears its Glide request.
     */
    protected abstract val previewImage: ImageView

    /**
     * Shown whenever the content status is not EMPTY, and hidden for EMPTY. It is also handed to
     * the swipe controller.
     */
    protected abstract val shadowView: View

    /**
     * Each overlay stub is inflated at most once. Every inflation is guarded by the matching field
     * being null, because a ViewStub removes itself from its parent when inflated and a second
     * inflate call throws. This stub becomes announceProjectView on the first present announced
     * project.
     */
    protected abstract val stubAnnounceProjectView: ViewStub

    protected abstract val stubCastView: ViewStub

    protected abstract val stubFollowAppealView: ViewStub

    /**
     * Inflated into messageView the first time the content status is not EMPTY.
     */
    protected abstract val stubMessageView: ViewStub

    /**
     * Inflated into overlayInputView the first time the view model's showInput stream emits.
     */
    protected abstract val stubOverlayInputView: ViewStub

    /**
     * Inflated into volumeView (the questionnaire view) the first time a non-Idle questionnaire
     * arrives for playable video.
     */
    protected abstract val stubQuestionnaireView: ViewStub

    /**
     * Inflated into playbackView (the topic comment view). Two subscriptions in bindProgram can do
     * this, both guarded by the field.
     */
    protected abstract val stubTopicView: ViewStub

    /**
     * Inflated into upcomingCountdownView the first time an upcoming program is loaded.
     */
    protected abstract val stubUpcomingCountdownView: ViewStub

    /**
     * Paywall banner for unpaid programs. bindProgram(program) sets its text and button per
     * program kind, and bindLoadedProgram routes its clicks.
     */
    protected abstract val subscriptionLayout: SubscriptionLayout

    abstract val systemAction: SystemAction

    /**
     * Source of the target quality class, the low-latency flag and setting, and connectivity.
     * Quality and low-latency reads are sampled at the moment a load happens.
     */
    abstract val systemStore: SystemStore

    protected abstract val tabLayout: SmartTabLayout

    /**
     * Handed to the swipe controller built in setUpComponents.
     */
    protected abstract val underLayout: LinearLayout

    /**
     * Provides the current user passed to the cast loader when a cast device connects.
     */
    abstract val userStore: AccountStreams

    /**
     * Pager holding the information and comment pages. Each program load picks which of the two
     * opens first.
     */
    protected abstract val viewPager: ViewPager

    /**
     * Set by subclasses. Every use goes through ?., so while it is null the cast UI steps are
     * skipped, and the tap filter treats a null cast view as gone.
     */
    protected var castView: BaseRelativeLayout? = null

    /**
     * The player component, set in setUpComponents. Views inflated from stubs bind their SNS
     * dependencies through it.
     */
    protected lateinit var component: Action

    /**
     * Built once in setUpComponents. onAttachedToWindow uses isInitialized on this field to tell
     * whether the components already exist.
     */
    protected lateinit var playerBehavior: PlayerSwipeController

    /**
     * The PlayerModule. Each program load calls create() on it and takes a fresh presenter
     * (playerModel) and view model (playerStatus) from it.
     */
    protected lateinit var playerProgramComponents: PlayerController

    /**
     * Presenter of the bound program. It is null before the first load and after stop, so every
     * call uses ?. and becomes a no-op without a program.
     */
    internal var playerProgramAction: PlayerPresenter? = null

    /**
     * View model paired with playerProgramAction and always set or cleared together with it. A
     * non-null value means a program is bound, which is why bindLoadedProgram tears down first
     * when it is set.
     */
    internal var playerProgramStore: PlayerViewModel? = null

    protected val viewPagerAdapter = RankingPagerAdapter(context)

    /**
     * The information and comment views, children of the pager in the layout, become its pages in that
     * order (the comment page is page 1), with the tabs above them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        listOf(informationView to R.string.player_tab_information, commentView to R.string.player_tab_comment).forEachIndexed { i, (page, title) ->
            viewPager.removeView(page as View)
            viewPagerAdapter.addItem(i, PagerItem(title, page))
        }
        // The adapter is set before the tab layout is attached, because the tab layout builds its
        // tabs from the pager's adapter.
        viewPager.adapter = viewPagerAdapter
        tabLayout.setViewPager(viewPager)
    }

    /**
     * The cast requires an Activity context. Inflating the layout with any other context throws
     * ClassCastException during construction.
     */
    protected val activity = context as Activity

    /**
     * True means the next CONNECTED cast state may move the current program to the device. Every
     * program load and every disconnect sets it back to true, and the first cast load sets it to
     * false, so one connection triggers at most one automatic load.
     */
    protected var googleCastAutoPlay = true

    /**
     * Set from each player error by PlayerErrorHandler.isRetryable. When the player next reports
     * STATE_IDLE with playWhenReady, playback is started once and the flag is reset.
     */
    protected var retryWhenIdle = false

    /**
     * Holds the activity lifecycle subscription made in onAttachedToWindow. It is cleared before
     * resubscribing and again on detach.
     */
    protected var activityCreatedLifecycleDisposables = CompositeDisposable()

    /**
     * Cleared when the activity stops and when the layout detaches.
     */
    protected var activityStartedLifecycleDisposables = CompositeDisposable()

    /**
     * Holds the coroutine jobs started by ProgramViewsConsumer. Clearing it on activity destroy
     * cancels program updates still in flight.
     */
    protected var playerCreatedLifecycleDisposables = CompositeDisposable()

    /**
     * Cleared when the activity stops.
     */
    protected var playerResumedLifecycleDisposables = CompositeDisposable()

    /**
     * Holds the pending live reload timer. It is cleared before each new timer, so at most one
     * reload check waits at a time.
     */
    protected var reloadTimerSubscription = CompositeDisposable()

    // Status bar height in pixels, read from the platform dimension resource
    private val statusBarHeight by lazy {
        // getIdentifier returns 0 for an unknown resource name, so the height falls back to 0
        // pixels in that case.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Passed to the swipe controller so the mini player can keep clear of the bottom bar.
     */
    private val bottomBarHeight by lazy { resources.getDimensionPixelSize(R.dimen.bottom_bar_height) }

    /**
     * A float stored in a dimen resource, resolved with references followed. The landscape fit
     * check multiplies the display height by it; for example, if it were 0.6, a 1000×2000 display
     * gives 1200 > 1000 and the video fits the width.
     */
    private val aspectRatio by lazy {
        val ratio = TypedValue()
        resources.getValue(R.dimen.aspect_ratio_player_view, ratio, true)
        ratio.float
    }

    private val glideRequests = GlideApp.with(context)

    private var overlayView: ProjectAnnounceView? = null

    /**
     * Shown while an upcoming program is loaded, and hidden when the program becomes playable,
     * unplayable, cast-held or archived.
     */
    private var upcomingCountdownView: UpcomingCountdownView? = null

    /**
     * Holds the topic comment view inflated from stubTopicView, and is hidden or shown by the
     * topic and overlay streams.
     */
    private var playbackView: TopicCommentView? = null

    /**
     * Holds the questionnaire view. Its isQuestionnaireShown result decides whether an end card is
     * on screen for taps and double taps.
     */
    private var volumeView: PlayerQuestionnaireView2? = null

    /**
     * Set once, on the first non-EMPTY content status. The overlay coordinator hides it when a
     * cast view appears.
     */
    private var messageView: PlayerMessageView2? = null
    private var overlayInputView: CommentInputView? = null

    /**
     * Holds the follow appeal view. Three subscriptions in bindProgram may inflate it, and each
     * checks this field first.
     */
    private var followAppealView: FollowAppealView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Suspends until the view model emits a viewing time, then adds it to the app's played
     * seconds. Milliseconds are truncated to whole seconds, so 90,500 ms adds 90. stop calls this
     * on CommonPool before it nulls the view model.
     */
    private suspend fun addViewingTime(viewModel: PlayerViewModel) {
        context.addPlayingSeconds(
            TimeUnit.MILLISECONDS.toSeconds(viewModel.viewingTimeStream.awaitFirst())
        )
    }

    /**
     * Predicate object that returns program.isOnAir, usable wherever a function object over
     * Program is expected.
     */
    object OnAirPredicate: (Program) -> Boolean{
        override fun invoke(program: Program): Boolean {
            return program.isOnAir
        }

    }

    /**
     * Handles each program update from the view model and compares it with the program currently
     * loaded. Each update runs in a UI coroutine whose job is disposed with
     * playerCreatedLifecycleDisposables. The update is ignored for a different program id. If the
     * state changed, it either releases everything (unavailable) or switches mode. If the state is
     * equal, the program is refreshed only when its schedule or announced project moved.
     */
    inner class ProgramViewsConsumer(private val viewModel: PlayerViewModel): Consumer<Program>{
            override fun accept(program: Program) {
            launch(UI) {
                // The three reads suspend in order until each stream emits. If one never emits,
                // the coroutine waits until its job is disposed.
                val currentProgram = viewModel.programOptionalStream.unwrapPresentFlowable().awaitFirst()
                val playerState = viewModel.playerStateChangedStream.awaitFirst()
                val previousProjectId = viewModel.fetchProjects(program.id).awaitFirst()
                // A late update for a program that is no longer loaded changes nothing.
                if (currentProgram.id != program.id) {
                    return@launch
                }
                Timber.d("onProgramViewsEvent : $program")
                // When the states differ, the first matching case below wins, so the order of the
                // cases decides which change is applied.
                if (!currentProgram.isEqualState(program)) {
                    if (playerState.isReady) {
                        // playerがロードを始めたら状態が変わってもreleaseしない
                        return@launch
                    }
                    // An unavailable program gets the merged program stored, then the player is
                    // released and every per-program load, timer and ad is cancelled. The topic is
                    // then notified.
                    if (!program.isAvailable) {
                        // Every call here is skipped when playerProgramAction returns null.
                        playerProgramAction?.updateProgram(
                            currentProgram.copy().apply {
                                // The update is merged into copy() of the current program, and the
                                // merged result is what the presenter receives.
                                updateWith(program)
                            }
                        )
                        playerProgramAction?.release()
                        playerProgramAction?.stopPlaybackTimer()
                        playerProgramAction?.cancelAnnounce()
                        playerProgramAction?.cancelRanking()
                        playerProgramAction?.cancelCheerAction()
                        playerProgramAction?.cancelQuestionnaire()
                        playerProgramAction?.cancelProgramStatus()
                        playerProgramAction?.notifyTopicUpdate()
                        playerProgramAction?.releaseAds()
                        return@launch
                    }
                    when {
                        // A change in the pause flag only updates the program. Because this case
                        // comes first, a pause toggle on a live program does not kick playback
                        // again.
                        currentProgram.isPause != program.isPause ->
                            playerProgramAction?.updateProgram(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                }
                            )
                        // Upcoming programs are kicked without auto play, while on-air programs
                        // are kicked with auto play and also refresh the topic.
                        program.isUpcoming ->
                            playerAction.kick(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                },
                                autoPlay = false
                            )
                        program.isOnAir ->
                            playerAction.kick(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                },
                                autoPlay = true
                            ).also {
                                playerProgramAction?.notifyTopicUpdate()
                            }
                        // An upcoming program that turned into an archive is only updated and its
                        // topic notified. This case precedes the plain archive case, which would
                        // release the player.
                        currentProgram.isUpcoming && program.isArchive ->
                            playerProgramAction?.updateProgram(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                }
                            ).also {
                                playerProgramAction?.notifyTopicUpdate()
                            }
                        // Any other program that became an archive (for example, a live program
                        // that ended) releases the player, stops the timer and clears the live
                        // comments.
                        program.isArchive -> {
                            playerProgramAction?.release()
                            playerProgramAction?.stopPlaybackTimer()
                            playerProgramAction?.clearComments()
                        }
                    }
                } else {
                    // && binds tighter than ||, so the announced-project check applies in every
                    // state. The schedule check applies only to upcoming programs.
                    if (currentProgram.isUpcoming && program.scheduledStartAt != currentProgram.scheduledStartAt
                        || program.announceProjectId != previousProjectId.getOrNull()?.id
                    ) {
                        playerProgramAction?.updateProgram(
                            currentProgram.copy().apply {
                                updateWith(program)
                            }
                        )
                    }
                }
            }.disposeJobWith(playerCreatedLifecycleDisposables)
        }

    }

    /**
     * Reduces an optional project to its id, or null when no project is present.
     */
    object ProjectIdMapper: Function<Optional<Project>, String?>{
        override fun apply(optionalProject: Optional<Project>): String? {
            return optionalProject.getOrNull()?.id
        }

    }

    /**
     * Used by hidePreviewImage to cancel and clear the preview image's request.
     */
    private val glide: GlideRequestManager = GlideApp.with(context)

    private var presenter: PlayerPresenter? = null

    private var viewModel: PlayerViewModel? = null

    /**
     * These three are cleared by releasePlayer and stop and stay usable for the next program
     * (a disposed composite would dispose whatever is added later).
     */
    private var lifecycleDisposable = CompositeDisposable()

    /**
     * Holds the bitrate-limit subscription made by applyPlayerStatus. Clearing it in
     * applyPlayerStatus replaces that subscription, and releasePlayer and detach also clear it.
     */
    private var compositeDisposable = CompositeDisposable()

    private var overlayDisposable = CompositeDisposable()


    private var projectAnnounceView: ProjectAnnounceView? = null

    private var loaded = false

    /**
     * Ad Video View which is used for ad playback.
     */
    protected abstract fun getAdVideoView(): AdVideoView

    protected abstract fun getBackgroundShadowView(): View

    /**
     * Container whose layout params and priority dimension are rewritten on every orientation
     * change and every control-mode change.
     */
    protected abstract fun getAspectRatioRelativeLayout() : AspectRatioRelativeLayout

    /**
     * Pauses playback and tears down the program's side work while keeping the presenter. It
     * releases ads, cancels loads and the topic, stops the timer, resets overlay comments, clears
     * two subscription groups, lets the screen sleep and restores the playback position off the
     * main thread. hidePreviewImage runs it before stop, because stop nulls the presenter these
     * calls go through.
     */
    private fun releasePlayer() {
        playerProgramAction?.pause()
        playerProgramAction?.releaseAds()
        playerProgramAction?.cancelAnnounce()

        playerProgramAction?.cancelRanking()
        playerProgramAction?.cancelCheerAction()
        playerProgramAction?.cancelQuestionnaire()
        playerProgramAction?.cancelProgramStatus()

        playerProgramAction?.cancelTopic()
        playerProgramAction?.notifyTopicUpdate()
        playerProgramAction?.stopPlaybackTimer()

        overlayViews.forEach {
            it.resetComments()
        }


        projectAnnounceView?.onStop()
        commentView.resetComments()
        informationView.onHide()
        portraitSeekBar.resetComments()

        compositeDisposable.clear()
        overlayDisposable.clear()

        ViewUtils.allowScreenOff(activity)

        // Runs only when a view model is bound, and the position is restored on CommonPool so it
        // does not block the UI thread.
        playerProgramStore?.let {
            launch(CommonPool) { RestorePlaybackPositionCoroutine(it, footPrintsAction).run() }
        }
    }

    /**
     * Ends the bound program. When a view model exists it counts one played program and adds its
     * viewing time. It then clears the presenter's program, disposes the overlays' created
     * lifecycles, unbinds the announce view and nulls the presenter and view model. After this,
     * every ?. call on them does nothing until the next load creates new ones.
     */
    internal suspend fun stop() {

        playerProgramAction?.releaseAds()

        playerProgramStore?.let {
            // The count and the viewing-time job are taken here, before the view model reference
            // is dropped further down.
            context.incrementPlayedProgramCount()
            launch(CommonPool) { addViewingTime(it) }
        }

        // The presenter is told about the empty program while it is still reachable; after the
        // null assignments below it no longer is.
        playerProgramAction?.updateProgram(null)
        overlayViews.forEach {
            it.disposeCreatedLifecycle()
        }
        projectAnnounceView?.unbind()
        commentView.disposeCreatedLifecycle()
        informationView.clear()
        portraitSeekBar.disposeCreatedLifecycle()

        lifecycleDisposable.clear()

        // The two are cleared together so that a non-null playerProgramStore keeps meaning a
        // program is bound.
        playerProgramAction = null
        playerProgramStore = null

        loaded = false
        ViewUtils.allowScreenOff(activity)
    }

    /**
     * When a program is bound, resets its view model, releases the player and stops the program,
     * in that order. It always clears the preview image's Glide request. bindLoadedProgram uses it
     * to tear down the previous program, and the Hidden status uses it to close the player.
     */
    internal suspend fun hidePreviewImage() {
        playerProgramStore?.run {
            reset()
            releasePlayer()
            stop()
        }
        glide.clear(previewImage)
    }

    /**
     * Checks whether the current program can be played.
     * Archived programs are always playable; otherwise [Program.isPlayable] decides.
     */
    suspend internal fun checkPlayable(): Boolean {

        return playerProgramStore?.run {
            val isArchived = currentProgram().unwrapPresentFlowable()
                    .map(Program::isArchive)
                    .awaitFirst()
            // Both branches suspend until the stream emits its first value, and without a view
            // model the result is false.
            if (isArchived) true else programViews()
                    .map(Program::isPlayable)
                    .awaitFirst()
        } ?: false
    }  

    /**
     * Checks whether the given program has a questionnaire.
     */
    suspend internal fun hasQuestionnaire(): Boolean {
        // Looks at the first questionnaire state pair and reports whether its questionnaire part
        // is non-null. Without a view model the result is false.
        return playerProgramStore?.run {
            questionnaireStateFlow.map { (_, questionnaire) -> questionnaire != null }?.awaitFirst()
        } ?: false
    }

    /**
     * Counts as shown only when the program has a questionnaire and the inflated questionnaire
     * view reports it shown. If that view was never inflated, the result is false. Taps and double
     * taps both check this before acting.
     */
    internal suspend fun isEndCardShown(): Boolean {
        return if(hasQuestionnaire()) {
            volumeView?.isQuestionnaireShown() ?: false
        } else {
            false
        }
    }

    /**
     * Implemented by subclasses. The paywall banner calls it with the required project's id for
     * open support programs.
     */
    abstract fun playStream(url: String)

    /**
     * Loads a given stream to the player but does not start playback.
     */
    internal fun invokeLoadStream(program: Program, isAdsEnabled: Boolean, quality: VideoQualityClass) {
        // When the program has no stream URL for these settings, nothing is loaded.
        program.getStreamUrl(isAdsEnabled, quality)?.let { playerProgramAction?.playUrl(it) }
    }

    /**
     * Loads the program's stream like invokeLoadStream and also starts playback. When there is no
     * URL for the given low-latency and quality settings, neither step happens.
     */
    internal fun invokeProgramMode(program: Program, lowLatencyEnabled: Boolean, qualityClass: VideoQualityClass) {
        program.getStreamUrl(lowLatencyEnabled, qualityClass)?.let {
            playerProgramAction?.playUrl(it)
            playerProgramAction?.start()
        }
    }

    /**
     * Picks the start position of a just-loaded program, in this order: an explicit resume time,
     * then a foot print under 95% of the air time, then a positive start time with a toast.
     * Positions are in seconds, and multiplying by 1000 gives the milliseconds seekTo takes.
     */
    private fun setUpArchivePlayback(program: Program) {

        // A program without an air time uses Int.MAX_VALUE, so the clamps below never bite and the
        // foot print progress stays near zero.
        val airTime = program.airTime ?: Int.MAX_VALUE

        program.attribute.resumeTime?.let {
            if (program.isArchive) {
                // The resume position is clamped to the air time.
                playerProgramAction?.seekTo(Math.min(it, airTime) * 1000L)
            }
            // A resume time ends the choice even for non-archives, where nothing is seeked at all.
            return
        }

        program.footprint?.lastPosition?.let {
            // For example, position 300 of an air time of 600 gives 0.5, so playback seeks to
            // 300,000 ms. Position 590 of 600 gives about 0.983, so the foot print is skipped and
            // the start time is checked next.
            val progress = it.toFloat() / airTime.toFloat()
            if (progress < 0.95) {
                playerProgramAction?.seekTo(it * 1000L)
                return
            }
        }

        // The start time is clamped to the air time: a start time of 700 with an air time of 600
        // seeks to 600,000 ms and shows the toast.
        if (program.startTime > 0) {
            playerProgramAction?.seekTo(Math.min(program.startTime, airTime) * 1000L)
            ToastUtil.show(context, R.string.player_message_skipped_to_start_time)
        }
    }

    /**
     * Returns whether the given program is being casted or is waiting to be casted.
     */
    internal fun canUseCast(program: Program, playbackState: CastPlaybackState?): Boolean {
        // Compares the cast state against the program's default stream URL. A null playback state
        // gives false, so with no cast session the program plays locally.
        val url = program.getStreamUrl()
        return (playbackState?.isPlaying(url) == true) || (playbackState?.isConnectingTo(url) == true)
    }

    private val viewLifecycle = AggregatedViewLifecycle

    private var subscriptions = CompositeDisposable()

    /**
     * Holds every subscription made by both bindProgram overloads. bindProgram(program) clears it
     * first, which is why callers run that overload before bindProgram(program, state); the
     * reverse order would drop the second overload's subscriptions. Detach also clears it.
     */
    private var disposables = CompositeDisposable()

    /**
     * Starts the program's data loads: questionnaires, detail, cheer and ranking for upcoming or
     * live programs, topic, announced project and related programs. It starts playback unless cast
     * holds the program, subscribes the overlays, and wires the streams that show and hide the
     * questionnaire, topic, follow appeal, seek bar and controller. All of these go into
     * disposables.
     */
    protected open fun bindProgram(program: Program, playbackState: CastPlaybackState?) {

        if (program.isAvailable) {
            when {
                // Live programs load the questionnaire by program, while archives load
                // questionnaires from their start time. An archive without startAt loads none.
                program.isOnAir -> playerProgramAction?.loadQuestionnaire(program)
                program.isArchive -> program.startAt?.let {
                    playerProgramAction?.loadQuestionnaires(program, it.toZoneOffsetZonedDateTime())
                }
            }
        }

        if (program.isUpcoming || program.isOnAir) {
            playerProgramAction?.startProgram(program)
            playerProgramAction?.trackProgramDetail(program)
            program.announceProjectId?.let {
                playerProgramAction?.loadCheerAction(it)
                playerProgramAction?.loadEventRanking(program.id, it)
            }
        }

        if (program.isTopicVisible) {
            playerProgramAction?.loadTopic(program)
        }
        playerProgramAction?.loadAnnounceProject(program)
        playerProgramAction?.loadRelatedPrograms(program)

        if (program.isPlayable) {
            playerProgramAction?.startPlaybackTimer()

            // Local playback starts only when no cast session holds this program. Inside, a
            // running ad skips the start, and the ad state subscription in bindProgram(program)
            // starts or resumes playback afterwards.
            if (playbackState == null || !canUseCast(program, playbackState)) {
                async(UI) {
                    // An ad state stream that completes empty yields null here, which counts as no
                    // ad playing, so playback starts.
                    if (playerProgramStore?.adStateFlow?.awaitFirstOrNull()?.isAdPlaying == true) {
                        return@async
                    } else
                        playerProgramAction?.start()
                }
            }
        } else if (program.isUpcoming) {
            playerProgramAction?.startPlaybackTimer()
        }

        overlayViews.forEach(PlayerOverlay::subscribeStreams)
        overlayView?.onStart()
        commentView.subscribeStreams()
        informationView.onShow()
        portraitSeekBar.subscribeStreams()

        // Without a view model none of the overlay streams below are subscribed.
        playerProgramStore?.apply {

            // The questionnaire overlay is shown while the questionnaire state is not Idle and the
            // video is PLAYABLE or FREE_TRIAL, but only if the status allows overlays; in any
            // other case it is hidden. The view is inflated once into volumeView and joins
            // overlayViews.
            Flowables.combineLatest(questionnaireStateFlow, videoStateStream)
                .withLatestFrom(playerStore.playerStatus()) { (questionnaire, videoState), status ->
                    Quartet(questionnaire.first, questionnaire.second, videoState, status)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (questionnaire, _, videoState, status) ->
                    if (questionnaire !is QuestionnaireState.Idle &&
                        (videoState.status == PlayabilityState.PLAYABLE ||
                                videoState.status == PlayabilityState.FREE_TRIAL)
                    ) {
                        val questionnaireView = volumeView
                            ?: (stubQuestionnaireView.inflate() as PlayerQuestionnaireView2)
                                .apply {
                                    component = this@PlayerLayout2.component
                                    bindSnsComponent(this@PlayerLayout2.component)
                                    programActionComponents = playerProgramComponents
                                    subscribeStreams()
                                    overlayViews.add(this)
                                }
                        if (status.isOverlayAllowed) {
                            questionnaireView.show(true, false)
                        }
                        volumeView = questionnaireView
                    } else {
                        volumeView?.hide(true, false)
                    }
                }
                .addTo(disposables)

            // Reloads the questionnaires at the current position of the video
            Flowable.merge(questionnaireStackStream, questionnaireCountFlow.filter(IsNonPositiveFilter))
                .flatMap { videoMetadataFlow.take(1) }
                .subscribe { metadata ->
                    playerProgramAction?.loadQuestionnaires(
                        program,
                        metadata.time.toZonedDateTimeFromEpochMilliSec()
                    )
                }
                .addTo(disposables)

            // A present topic comment shows the topic view only when overlays are allowed and the
            // controller is hidden, and an absent one hides it. While the controller is visible
            // the topic view waits; the overlay coordinator below shows it when the controller
            // hides.
            topicCommentFlow
                .withLatestFrom(playerStore.playerStatus())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (topicComment, status) ->
                    if (topicComment.getOrNull() != null) {
                        if (status.isOverlayAllowed) {
                            if (!controllerView.isVisible) {
                                val topicCommentView = playbackView
                                    ?: (stubTopicView.inflate() as TopicCommentView).apply {

                                        component = this@PlayerLayout2.component
                                        bindSnsComponent(this@PlayerLayout2.component); bindPlayerProgramComponents(playerProgramComponents)
                                        subscribeStreams()
                                        overlayViews.add(this)
                                    }
                                topicCommentView.show()
                                playbackView = topicCommentView
                            }
                        }
                    } else {
                        playbackView?.hide(true, false)
                    }
                }
                .addTo(disposables)

            // Debounced by 300 ms, so quick fullscreen flips settle first. A true value shows the
            // follow appeal when the controller is hidden and overlays are allowed. A false value
            // changes nothing here.
            fullscreenStream
                .withLatestFrom(playerStore.playerStatus())
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (displayable, status) ->
                    if (displayable && !controllerView.isVisible) {
                        val appealView = followAppealView
                            ?: (stubFollowAppealView.inflate() as FollowAppealView).apply {
                                component = this@PlayerLayout2.component
                                bindSnsComponent(this@PlayerLayout2.component); bindPlayerProgramComponents(playerProgramComponents)
                                subscribeStreams()
                                overlayViews.add(this)
                            }
                        if (status.isOverlayAllowed) {
                            appealView.show()
                        }
                        followAppealView = appealView
                    }
                }
                .addTo(disposables)

            // The portrait seek bar follows PlayerControllerView: it shows with the controller and
            // hides with it only when not casting, so the bar stays up during a cast session.
            playerStore.overlayVisibility()
                .withLatestFrom(googleCastStore.observePlayerState()) { (view, visibility), playbackState ->
                    Triple(view, visibility, playbackState.isCasting())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (view, visibility, isPlaying) ->
                    if (visibility == View.VISIBLE) {
                        if (view is PlayerControllerView) {
                            portraitSeekBar.show()
                        }
                    } else if (view is PlayerControllerView && !isPlaying) {
                        portraitSeekBar.hide()
                    }
                }.addTo(disposables)

            // Coordinates overlays so they do not overlap. Showing one view hides the ones that
            // would cover it. Hiding either controller brings back the follow appeal and topic
            // comment when allowed, and hiding the playback controller while paused shows the main
            // controller. distinctUntilChanged drops identical repeated tuples.
            playerStore.overlayVisibilityWithView()
                .withLatestFrom(
                    playerStateChangedStream,
                    playerStore.playerStatus(),
                    fullscreenStream,
                    topicCommentFlow
                ) { (view, visibility), event, status, displayable, comment ->
                    Septet(view, visibility, event, status, displayable, comment)
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (view, visibility, event, status, info, comment) ->

                    if (visibility == View.VISIBLE) {
                        when (view) {
                            is PlayerControllerView -> {
                                playbackView?.hide(false, false)
                                followAppealView?.hide(false, false)
                            }
                            is PlaybackControllerView -> {
                                controllerView.hide(true, false)
                                portraitSeekBar.hide()
                                playbackView?.hide(true, false)
                                followAppealView?.hide(true, false)
                            }
                            is PlayerMessageView2 -> {
                                controllerView.hide(false, false)
                                castView?.hide(false, false)
                            }
                            is BaseRelativeLayout -> {
                                controllerView.hide(false, false)
                                messageView?.hide(false, false)
                                followAppealView?.hide(false, false)
                                portraitSeekBar.show()
                            }
                        }
                    } else when (view) {
                        is PlayerControllerView,
                        is PlaybackControllerView -> {

                            if (status.isOverlayAllowed && info) {
                                val appealView =
                                    followAppealView ?: (stubFollowAppealView.inflate() as FollowAppealView).apply {
                                        component = this@PlayerLayout2.component
                                        bindSnsComponent(this@PlayerLayout2.component); bindPlayerProgramComponents(playerProgramComponents)
                                        subscribeStreams()
                                        overlayViews.add(this)
                                    }
                                appealView.show(false, false)
                                followAppealView = appealView
                            } else {
                                followAppealView?.hide(false, false)
                            }

                            if (status.isOverlayAllowed && comment.getOrNull() != null) {
                                val topicCommentView = playbackView
                                    ?: (stubTopicView.inflate() as TopicCommentView).apply {
                                        component = this@PlayerLayout2.component
                                        bindSnsComponent(this@PlayerLayout2.component); bindPlayerProgramComponents(playerProgramComponents)
                                        subscribeStreams()
                                        overlayViews.add(this)
                                    }
                                topicCommentView.show(false, false)
                                playbackView = topicCommentView
                            } else {
                                playbackView?.hide(false, false)
                            }
                            // While paused, the main controller comes back when the gesture
                            // controller goes away, so pause controls stay reachable.
                            if (view is PlaybackControllerView &&
                                !event.playWhenReady &&
                                !controllerView.isVisible
                            ) {
                                controllerView.show()
                            }
                        }
                        is PlayerMessageView2 -> {
                            if (status.isOverlayAllowed) {
                                controllerView.show(false, false)
                            }
                        }
                        is BaseRelativeLayout -> {
                            if (status.isOverlayAllowed) {
                                controllerView.show(false, false)
                            }
                        }
                    }
                }.addTo(disposables)

            // Hides the controller after a while when nothing keeps it on screen
            Flowables.combineLatest(
                playerStore.overlayVisibilityWithView()
                    .map { (_, visibility) -> visibility }
                    .map { it == View.VISIBLE }
                    .startWith(false),
                playerStateChangedStream,
                playerStore.programLoads().unwrapPresentFlowable(),
                playbackSpeedStream
            ) { visible, event, currentProgram, speed -> Quartet(visible, event, currentProgram, speed) }
                .filter { (visible) -> visible }
                .switchMap { Flowable.timer(3000, TimeUnit.MILLISECONDS) }
                .withLatestFrom(
                    playerStateChangedStream,
                    playerStore.programLoads().unwrapPresentFlowable(),
                    playerStore.getSeekBarEvents()
                ) { _, event, currentProgram, seekBar -> Triple(event, currentProgram, seekBar) }
                .filter { (event, currentProgram, seekBar) ->
                    controllerView.isVisible &&
                            (event.isReady && event.playWhenReady || currentProgram.isUpcoming) &&
                            !seekBar.isPresent
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    // switchMap restarts the three-second timer on every change while the overlay
                    // is visible, so the hide fires three seconds after the latest change. It
                    // happens only if the controller is still visible, playback is ready and
                    // playing (or the program is upcoming), and no seek bar drag is present. In
                    // landscape the activity also re-enters immersive mode.
                    controllerView.hide(true)
                    if (context.isLandscape) {
                        activity.enterImmersiveMode()
                    }
                }
                .addTo(disposables)

            touchStream
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    // Each MotionEvent goes to the swipe controller and is then recycled, so it
                    // must not be kept past this handler.
                    playerBehavior.onTouchEvent(it)
                    it.recycle()
                }
                .addTo(disposables)
        }
    }

    /**
     * The same component object as component, assigned in setUpComponents and used to bind
     * inflated overlays.
     */
    protected lateinit var playerComponent: PlayerComponent

    /**
     * The same module as playerProgramComponents. Countdown, input and message views bind to it
     * when inflated.
     */
    protected lateinit var programComponent: PlayerProgramComponent

    /**
     * Inflated on the first present announced project and kept for later programs.
     */
    private var announceProjectView: ProjectAnnounceView? = null

    /**
     * Clears disposables and returns if no view model is bound. Otherwise it wires playback for
     * the program: paywall banner and play mode per load, player state, errors, program updates,
     * low-latency changes, speed dialog, ads, cast, input and message overlays, tracking, double
     * taps, foot prints, the announced project, the seek bar and the loading bar.
     */
    protected open fun bindProgram(program: Program) {
        disposables.clear()
        val playerProgramStore = playerProgramStore ?: return

        // Emits whenever either the loaded program or the ad requests change, once both have a
        // present value.
        Flowables.combineLatest(
                playerStore.programLoads().unwrapPresentFlowable(),
                playerProgramStore.adRequestsStream.unwrapPresentFlowable()
        )
                // Each change waits for the quality and low latency settings (read on io): sampled, a change
                // that came first was dropped.
                .concatMap { loads -> Flowables.combineLatest(systemStore.targetQualityClass, systemStore.lowLatency()).take(1).map { loads to it } }
                .withLatestFrom(
                        googleCastStore.observeStatus()
                ) { (loads, settings), castStatus ->
                    Quintet(loads.first, loads.second, castStatus, settings.first, settings.second)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (currentProgram, adRequests, castStatus, quality, lowLatency) ->

                    if (!currentProgram.isUnpaid || (currentProgram.isArchive && !currentProgram.isArchivePublished)) {
                        // Paid programs and unpublished archives hide the banner. Otherwise it
                        // shows, and the first matching program kind below fills its text and
                        // button.
                        subscriptionLayout.hide()
                    } else {
                        subscriptionLayout.show()
                        // The goal point is formatted for the default locale; for example, 10000
                        // becomes "10,000" in an English locale.
                        if (currentProgram.isSupport && currentProgram.requiredProjectBonus?.isClosed == false) {
                            // 一般支援
                            subscriptionLayout.setText(context.getString(
                                    if (currentProgram.isFreeToSupport) {
                                        R.string.player_payment_support_free_trial_message
                                    } else {
                                        R.string.player_payment_unpaid_support_message
                                    },
                                    NumberFormat.getNumberInstance().format(currentProgram.requiredProjectBonus?.goalPoint)
                            ))
                            subscriptionLayout.setButtonText(R.string.player_cheer)
                            AppTracking.trackNotSupporterProjectFundView(
                                    channel = currentProgram.channel ?: return@subscribe,
                                    program = currentProgram,
                                    projectId = currentProgram.requiredProjectBonus?.requiredProject?.id ?: return@subscribe
                            )
                        } else if (currentProgram.isSupport && currentProgram.requiredProjectBonus?.isClosed == true) {
                            // 支援終了
                            subscriptionLayout.hide()
                        } else if (currentProgram.isSubscriptionOrSupport && currentProgram.requiredProjectBonus?.isClosed == false) {
                            // メン限
                            subscriptionLayout.setText(context.getString(
                                    if (currentProgram.isFreeToSubscriptionOrSupport) {
                                        R.string.player_payment_support_or_subscription_free_trial_message
                                    } else {
                                        R.string.player_payment_unpaid_subscription_or_support_message
                                    },
                                    NumberFormat.getNumberInstance().format(currentProgram.requiredProjectBonus?.goalPoint)
                            ))
                            subscriptionLayout.setButtonText(R.string.player_cheer)
                            AppTracking.trackNotSupporterProjectFundView(
                                    channel = currentProgram.channel ?: return@subscribe,
                                    program = currentProgram,
                                    projectId = currentProgram.requiredProjectBonus?.requiredProject?.id ?: return@subscribe
                            )
                        } else if (currentProgram.isSubscriptionOrSupport && currentProgram.requiredProjectBonus?.isClosed == true) {
                            // メン限支援終了
                            subscriptionLayout.setText(context.getString(
                                    if (currentProgram.isFreeToSubscriptionOrSupport) {
                                        R.string.player_payment_support_or_subscription_free_trial_message
                                    } else {
                                        R.string.player_payment_unpaid_subscription_or_support_message
                                    },
                                    NumberFormat.getNumberInstance().format(currentProgram.requiredProjectBonus?.goalPoint)
                            ))
                            subscriptionLayout.setButtonText(R.string.subscription_action)
                        } else if (currentProgram.isSubscription) {
                            // メン限
                            subscriptionLayout.setText(
                                    if (currentProgram.isFreeToSubscription) {
                                        R.string.player_payment_free_trial_message
                                    } else {
                                        R.string.player_payment_unpaid_subscription_message
                                    }
                            )
                            subscriptionLayout.setButtonText(R.string.subscription_action)
                        }
                    }

                    // The play mode is chosen by the first match: upcoming, then not playable,
                    // then held by cast, then archive, then on air, with a fallback that shows the
                    // preview and releases the player. Upcoming comes before playability, so an
                    // upcoming program gets its countdown instead of the plain unplayable preview.
                    if (currentProgram.isUpcoming) {
                        previewImage.show()
                        val countdownView = upcomingCountdownView
                                ?: (stubUpcomingCountdownView.inflate() as UpcomingCountdownView).also {
                                    it.bindSnsComponent(playerComponent)
                                    it.bindPlayerProgramComponents(programComponent)
                                    it.subscribeStreams()
                                    overlayViews.add(it)
                                }
                        countdownView.show()
                        upcomingCountdownView = countdownView
                        // An upcoming program has nothing to play, so the player is released while
                        // the countdown and thumbnail stand in.
                        playerProgramAction?.release()
                        currentProgram.suitableThumbnailUrl?.let {
                            it.loadPlayerPreview(previewImage)
                        }
                    } else if (!currentProgram.isPlayable) {
                        previewImage.show()
                        upcomingCountdownView?.hide()
                        playerProgramAction?.release()
                        // A paused program keeps its program status polling, while other
                        // unplayable programs cancel it.
                        if (!currentProgram.isPause) {
                            playerProgramAction?.cancelProgramStatus()
                        }
                        currentProgram.suitableThumbnailUrl?.let {
                            it.loadPlayerPreview(previewImage)
                        }
                    } else if (canUseCast(currentProgram, castStatus.getOrNull())) {
                        previewImage.show()
                        upcomingCountdownView?.hide()
                        // Cast holds this program, so the local player only pauses and shows the
                        // thumbnail.
                        playerProgramAction?.pause()
                        currentProgram.suitableThumbnailUrl?.let {
                            it.loadPlayerPreview(previewImage)
                        }
                    } else if (currentProgram.isArchive) {
                        upcomingCountdownView?.hide()
                        // With an archive pre-roll, the ad view is shown and the stream is loaded
                        // without starting it. The ad state subscription starts playback at
                        // INTERVAL, and the start position is set up here.
                        if (adRequests.any { it.isArchivePreRoll }) {
                            getAdVideoView().show()
                            currentProgram.getStreamUrl()?.let {
                                playerProgramAction?.playUrl(it)
                            }
                            setUpArchivePlayback(currentProgram)
                            return@subscribe
                        }
                        invokeProgramMode(
                                program = currentProgram,
                                lowLatencyEnabled = lowLatency,
                                qualityClass = quality
                        )
                        setUpArchivePlayback(currentProgram)
                    } else if (currentProgram.isOnAir) {
                        upcomingCountdownView?.hide()
                        invokeProgramMode(
                                program = currentProgram,
                                lowLatencyEnabled = lowLatency,
                                qualityClass = quality
                        )
                    } else {
                        previewImage.show()
                        playerProgramAction?.release()
                    }
                }
                .addTo(disposables)

        // Maps each player state to the loading bar, screen wake and controller. READY hides the
        // preview and keeps the screen on. IDLE and ENDED let it sleep, and ENDED also shows the
        // controller and notifies completion.
        playerProgramStore.playerStateChangedStream
                .withLatestFrom(
                        playerStore.programLoads().unwrapPresentFlowable(),
                        playerStore.playerStatus()
                ) { event, currentProgram, status -> Triple(event, currentProgram, status) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (event, currentProgram, status) ->
                    when (event.playbackState) {
                        Player.STATE_IDLE -> {
                            // A retry armed by a retryable error is used once, when the player
                            // goes idle while meant to play.
                            if (retryWhenIdle && event.playWhenReady) {
                                playerProgramAction?.start()
                                retryWhenIdle = false
                            }
                            loadingProgressBar.hide()
                            ViewUtils.allowScreenOff(activity)
                        }
                        Player.STATE_BUFFERING -> {
                            loadingProgressBar.fadeIn()
                            if (!playbackControllerView.isGestureControllerShown()) {
                                if (status.canShowController()) {
                                    controllerView.fadeIn()
                                }
                            }
                            if (currentProgram.isOnAir) {
                                // Cleared first so that a new buffering event replaces any pending
                                // reload timer instead of adding a second one.
                                reloadTimerSubscription.clear()
                                // Reload the live stream when it is still buffering after 3 seconds
                                Flowable.timer(3, TimeUnit.SECONDS)
                                        .withLatestFrom(playerProgramStore.playerStateChangedStream) { _, latest -> latest }
                                        .filter { it.playbackState == Player.STATE_BUFFERING }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                                        .subscribe {
                                            // Still buffering three seconds later: the current
                                            // program is sent to the presenter again and playback
                                            // is started.
                                            playerProgramAction?.updateProgram(currentProgram)
                                            playerProgramAction?.start()
                                        }
                                        .addTo(reloadTimerSubscription)
                            }
                        }
                        Player.STATE_READY -> {
                            loadingProgressBar.fadeOut()
                            previewImage.hide()
                            ViewUtils.keepScreenOn(activity)
                        }
                        Player.STATE_ENDED -> {
                            loadingProgressBar.fadeOut()
                            ViewUtils.allowScreenOff(activity)
                            if (status.canShowController()) {
                                controllerView.show()
                            }
                            playerProgramAction?.notifyPlaybackCompleted()
                        }
                        else -> {
                        }
                    }
                }
                .addTo(disposables)

        // distinctUntilChanged drops an identical repeated error. Each error releases the player.
        // Retryable errors arm retryWhenIdle and are reported. Non-retryable errors show the
        // network error when offline, or put the thumbnail back when online.
        playerProgramStore.playerError()
                .distinctUntilChanged()
                .withLatestFrom(playerStore.programLoads().unwrapPresentFlowable())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (error, currentProgram) ->
                    retryWhenIdle = PlayerErrorHandler.isRetryable(error)
                    playerProgramAction?.release()
                    if (!context.isNetworkConnected() && !retryWhenIdle) {
                        ViewUtils.showNetworkError(activity)
                    }
                    if (retryWhenIdle) {
                        PlayerErrorHandler.report(error, currentProgram)
                    } else if (context.isNetworkConnected()) {
                        currentProgram.suitableThumbnailUrl?.let {
                            it.loadPlayerPreview(previewImage)
                        }
                    }
                }
                .addTo(disposables)

        playerProgramStore.mediaSourceErrorStream
                .withLatestFrom(playerStore.programLoads().unwrapPresentFlowable())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (error, currentProgram) ->
                    val cause = error.error
                    // Falling behind the live window is handled by sending the current program to
                    // the presenter again. Any other media source error is only logged.
                    if (cause != null && PlayerErrorHandler.isBehindLiveWindow(cause)) {
                        playerProgramAction?.updateProgram(currentProgram)
                        return@subscribe
                    }
                    Timber.w("Adaptive MediaSource Error : $error")
                }
                .addTo(disposables)

        // Program updates go to ProgramViewsConsumer, which decides between releasing, switching
        // mode or refreshing.
        playerProgramStore.programStream
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe(ProgramViewsConsumer(playerProgramStore))
                .addTo(disposables)

        // Shows a toast on each on-air program value when low latency is switched on but the
        // program forbids it.
        playerProgramStore.currentProgram()
                .unwrapPresentFlowable()
                .filter(Program::isOnAir)
                .withLatestFrom(systemStore.lowLatency()) { currentProgram, lowLatency ->
                    lowLatency to currentProgram.isLowLatencyForbidden
                }
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@PlayerLayout2)
                .subscribe { (lowLatency, isLowLatencyForbidden) ->
                    if (lowLatency) {
                        if (isLowLatencyForbidden) {
                            ToastUtil.show(context, R.string.player_low_latency_disable, Toast.LENGTH_LONG)
                        }
                    }
                }
                .addTo(disposables)

        // skip(1) leaves the first program value to the load path. Later updates that forbid low
        // latency, while the setting is on, the program is playable and cast does not hold it,
        // restart playback without low latency.
        playerProgramStore.programStream
                .skip(1)
                .filter(Program::isLowLatencyForbidden)
                .withLatestFrom(
                        systemStore.lowLatency(),
                        googleCastStore.observeStatus(),
                        systemStore.targetQualityClass
                ) { currentProgram, lowLatency, castStatus, quality -> Quartet(currentProgram, lowLatency, castStatus, quality) }
                .filter { (currentProgram, lowLatency, castStatus, _) ->
                    lowLatency && currentProgram.isPlayable && !canUseCast(currentProgram, castStatus.getOrNull())
                }
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@PlayerLayout2)
                .subscribe { (currentProgram, _, _, quality) ->
                    ToastUtil.show(context, R.string.player_low_latency_disable, Toast.LENGTH_LONG)
                    invokeProgramMode(currentProgram, false, quality)
                }
                .addTo(disposables)

        // skip(1) ignores the setting's current value on subscribe. Each later toggle reloads the
        // stream, with low latency only if the program allows it, and starts playback when the
        // program is playable locally.
        systemStore.lowLatency()
                .skip(1)
                .withLatestFrom(
                        playerProgramStore.programStream,
                        googleCastStore.observeStatus(),
                        systemStore.targetQualityClass
                ) { lowLatency, currentProgram, castStatus, quality -> Quartet(lowLatency, currentProgram, castStatus, quality) }
                .filter { (_, currentProgram, castStatus, _) -> currentProgram.isPlayable && !canUseCast(currentProgram, castStatus.getOrNull()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (lowLatency, currentProgram, _, quality) ->
                    val lowLatencyEnable = lowLatency && !currentProgram.isLowLatencyForbidden
                    invokeLoadStream(currentProgram, lowLatencyEnable, quality)
                    playerProgramAction?.start()
                }
                .addTo(disposables)

        dialogStore.itemEvents
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    // The dialog item's position is used both to set the playback speed and to
                    // show it.
                    playerProgramAction?.run { setPlaybackSpeed(it.position); showPlaybackSpeed(it.position) }
                }
                .addTo(disposables)

        playerProgramStore.adStateFlow
                .withLatestFrom(
                        playerStore.programLoads().unwrapPresentFlowable(),
                        googleCastStore.observeStatus()
                ) { adState, currentProgram, castStatus -> Triple(adState, currentProgram, castStatus) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (adState, currentProgram, castStatus) ->
                    val statusHolder = castStatus.getOrNull()
                    // STARTED pauses content. INTERVAL starts it, and SKIPPED, COMPLETED and ERROR
                    // resume it, unless a cast session holds the program. Other ad states change
                    // nothing.
                    when (adState) {
                        AdState.STARTED -> playerProgramAction?.pause()
                        AdState.INTERVAL -> if (!canUseCast(currentProgram, statusHolder)) {
                            playerProgramAction?.start()
                        }
                        AdState.SKIPPED, AdState.COMPLETED, AdState.ERROR -> if (!canUseCast(currentProgram, statusHolder)) {
                            playerProgramAction?.resume()
                        }
                        else -> Unit
                    }
                }
                .addTo(disposables)

        // distinctUntilChanged on the cast state means only transitions such as connecting or
        // disconnecting reach the handler, not every status update.
        googleCastStore.observeStatus()
                .unwrapPresentFlowable()
                .distinctUntilChanged(GoogleCastStatusHolder::castState)
                .withLatestFrom(
                        playerStore.programLoads().unwrapPresentFlowable(),
                        userStore.currentUser(),
                        playerProgramStore.tickFlow
                ) { statusHolder, currentProgram, user, progress -> Quartet(statusHolder, currentProgram, user, progress) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (statusHolder, currentProgram, user, progress) ->
                    when (statusHolder.castState) {
                        CastState.NOT_CONNECTED -> {
                            // Disconnecting re-arms auto play, so the next connection loads the
                            // program on the cast device once; a program the device took plays
                            // on here again.
                            if (!googleCastAutoPlay) playerProgramAction?.resume()
                            googleCastAutoPlay = true
                            castView?.hide()
                            previewImage.hide()
                        }
                        CastState.CONNECTED -> {
                            // A connection moves the program to the device at most once per armed
                            // flag, and only when it is playable and not already active there. The
                            // local player is paused first. Live programs start at 0 and archives
                            // start at the current tick value.
                            if (googleCastAutoPlay && currentProgram.isPlayable && !statusHolder.isActiveFor(currentProgram.getStreamUrl())) {
                                googleCastAutoPlay = false
                                playerProgramAction?.pause()
                                googleCastAction.loadProgram(
                                        currentProgram,
                                        if (currentProgram.isOnAir) 0L else progress,
                                        user,
                                        true
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }
                .addTo(disposables)

        playerProgramStore.showInput()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The input view is inflated and subscribed on the first request and reused
                    // afterwards.
                    val inputView = overlayInputView
                            ?: (stubOverlayInputView.inflate() as CommentInputView).also {
                                it.bindSnsComponent(playerComponent)
                                it.bindPlayerProgramComponents(programComponent)
                                it.subscribeStreams()
                                overlayViews.add(it)
                            }
                    inputView.show()
                    overlayInputView = inputView
                }
                .addTo(disposables)

        playerProgramStore.contentStatusStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        ContentStatus.EMPTY -> shadowView.hide()
                        else -> {
                            // The message view is inflated once, before the shadow first appears
                            // for a non-empty content status.
                            if (messageView == null) {
                                val view = stubMessageView.inflate() as PlayerMessageView2
                                view.bindSnsComponent(playerComponent)
                                view.bindPlayerProgramComponents(programComponent)
                                view.subscribeStreams()
                                overlayViews.add(view)
                                messageView = view
                            }
                            shadowView
                                    .show()
                        }
                    }
                }
                .addTo(disposables)

        // Converts times to seconds; for example, a viewing time of 125,000 ms is sent as 125. The
        // tick stream starts with 0, so a START event that comes before any tick still has a
        // progress value. PROGRAM_PLAY loads the program ranking instead of tracking.
        playerProgramStore.trackingStream
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.viewingTimeStream
                                .map { TimeUnit.MILLISECONDS.toSeconds(it) },
                        playerProgramStore.tickFlow
                                .startWith(0L)
                                .map { TimeUnit.MILLISECONDS.toSeconds(it) },
                        playerStore.playerStatus()
                ) { playbackAction, currentProgram, viewingSec, progressSec, status ->
                    Quintet(playbackAction, currentProgram, viewingSec, progressSec, status)
                }
                .withLatestFrom(systemStore.lowLatencySetting()) { (playbackAction, currentProgram, viewingSec, progressSec, status), lowLatency ->
                    Septet(playbackAction, currentProgram, viewingSec, progressSec, status, lowLatency)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (playbackAction, currentProgram, viewingSec, progressSec, status, lowLatency) ->
                    when (playbackAction) {
                        PlaybackAction.START -> AppTracking.trackStartedPlaying(
                                currentProgram,
                                progressSec,
                                status.toPlayerMode(),
                                lowLatency,
                                context.isWifiConnected()
                        )
                        PlaybackAction.STOP -> AppTracking.trackStopMovie(
                                currentProgram,
                                progressSec,
                                viewingSec,
                                status.toPlayerMode()
                        )
                        PlaybackAction.COMPLETED -> AppTracking.trackCompletedPlaying(
                                currentProgram,
                                progressSec,
                                viewingSec,
                                status.toPlayerMode(),
                                lowLatency,
                                context.isWifiConnected()
                        )
                        PlaybackAction.PROGRAM_PLAY -> {
                            playerProgramAction?.loadProgramRanking(currentProgram)
                        }
                        else -> Unit
                    }
                }
                .addTo(disposables)

        // distinct, unlike distinctUntilChanged, reports each mapped viewing-time value at most
        // once for the life of this subscription.
        playerProgramStore.viewingTimeStream
                .map(PlayingPresetMapper)
                .unwrapPresentFlowable()
                .distinct()
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.tickFlow
                                .map { TimeUnit.MILLISECONDS.toSeconds(it) },
                        playerStore.playerStatus(),
                        systemStore.lowLatencySetting()
                ) { tracking, currentProgram, progress, status, lowLatency ->
                    Quintet(tracking, currentProgram, progress, status, lowLatency)
                }
                .subscribe { (tracking, currentProgram, progress, status, lowLatency) ->
                    AppTracking.trackIsPlaying(
                            tracking,
                            currentProgram,
                            progress,
                            status.toPlayerMode(),
                            lowLatency,
                            context.isWifiConnected()
                    )
                }
                .addTo(disposables)

        // Double taps act only on playable archives whose player is READY or ENDED, with no ad
        // playing and no cast session holding the program. DROP discards taps under backpressure.
        playerBehavior
                .toBehaviorMotionEvents()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.playerStateChangedStream,
                        playerProgramStore.adStateFlow,
                        googleCastStore.observeStatus()
                ) { event, currentProgram, stateChanged, adState, castStatus ->
                    Quintet(event, currentProgram, stateChanged, adState, castStatus)
                }
                .filter { (_, currentProgram, stateChanged, adState, castStatus) ->
                    currentProgram.isArchive && currentProgram.isPlayable &&
                            (stateChanged.playbackState == Player.STATE_READY || stateChanged.playbackState == Player.STATE_ENDED) &&
                            !adState.isAdPlaying && !canUseCast(currentProgram, castStatus.getOrNull())
                }
                .map { (event, _, _, _, _) -> event }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    launch(UI) {
                        // A shown end card takes the double tap, so it does not reach the player.
                        if (isEndCardShown()) {
                            return@launch
                        }
                        playerAction.doubleTap(event)
                    }
                }
                .addTo(disposables)

        // Zero viewing time and repeated values are skipped. Only archive programs get foot
        // prints, recorded with the current position.
        playerProgramStore.viewingTimeStream
                .filter { it > 0L }
                .distinctUntilChanged()
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.currentPosition
                ) { viewingTime, currentProgram, currentPosition -> Triple(viewingTime, currentProgram, currentPosition) }
                .filter { (_, currentProgram, _) -> currentProgram.isArchive }
                .subscribe { (viewingTime, currentProgram, currentPosition) ->
                    footPrintsAction.recordFootPrint(currentProgram, viewingTime, currentPosition)
                }
                .addTo(disposables)

        // publish() shares one project fetch between both branches of the merge below, and
        // connect() at the end starts it after every subscriber is attached. Within the later
        // changes, projects arriving 200 ms and 500 ms after the first fall into one 700 ms
        // buffer, and only the last of them is shown.
        val projects = playerProgramStore.fetchProjects(program.id)
                .distinctUntilChanged { project -> project.getOrNull()?.id }
                .publish()

        // The first project is shown at once, later changes only after they settle
        Flowable
                .merge(
                        projects.firstElement().toFlowable(),
                        projects.skip(1)
                                .buffer(700L, TimeUnit.MILLISECONDS)
                                .filter { it.isNotEmpty() }
                                .map { it.last() }
                )
                .pairwise(Optional.empty())
                .distinctUntilChanged { (_, current) -> current.getOrNull()?.id }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (previous, current) ->
                    if (current.isPresent) {
                        // Inflated on the first present project and bound to the player component
                        // once. It is then rebound to this program and started.
                        announceProjectView = announceProjectView
                                ?: (stubAnnounceProjectView.inflate() as ProjectAnnounceView).also {
                                    it.bindSnsComponent(component)
                                }

                        announceProjectView?.bindProgram(playerProgramComponents, program.id)
                        announceProjectView?.onStart()

                        // A different previous project makes the view flash. A matching or empty
                        // previous value shows it with true, and a null previous shows it plainly.
                        previous?.let {
                            if (it.isPresent && it.value.id != current.value.id) {
                                announceProjectView?.flashAlpha()
                            } else {
                                announceProjectView?.show(true)
                            }
                        } ?: announceProjectView?.show()

                        // Cheer actions and event ranking are loaded only for upcoming or live
                        // programs, judged by the program captured when this bind ran.
                        if (!program.isUpcoming && !program.isOnAir) {
                            return@subscribe
                        }

                        playerProgramAction?.loadCheerAction(current.value.id)
                        playerProgramAction?.loadEventRanking(program.id, current.value.id)

                    } else {
                        // With no announced project the view hides and the cheer action is
                        // cancelled.
                        announceProjectView?.hide(true)
                        playerProgramAction?.cancelCheerAction()
                    }
                }
                .addTo(disposables)

        // In portrait, a playable archive in Normal mode with the ad view hidden shows the seek
        // bar unless the player is moving; every other combination hides it. startWith(false) lets
        // the combination emit before any ad view visibility event.
        Flowables
                .combineLatest(
                        playerProgramStore.videoStateStream,
                        mainStore.orientation(),
                        playerStore.playerStatus(),
                        playerStore.overlayVisibility()
                                .filter { (view, _) -> view == getAdVideoView() }
                                .map { (_, visibility) -> visibility == VISIBLE }
                                .startWith(false)
                ) { videoState, orientation, status, isAdVideoViewVisible ->
                    Quartet(videoState, orientation, status, isAdVideoViewVisible)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (videoState, orientation, status, isAdVideoViewVisible) ->
                    if (!orientation.isLandscape() &&
                            videoState.status == PlayabilityState.PLAYABLE &&
                            videoState.videoType == ProgramKind.ARCHIVE
                    ) {
                        if (!isAdVideoViewVisible && status is ControlMode.Normal) {
                            portraitSeekBar.setVisible(!status.isMoving)
                            return@subscribe
                        }
                    }
                    portraitSeekBar.hide()
                }
                .addTo(disposables)

        playerProgramStore.videoStateStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Unknown, unpublished and unpaid states hide the loading bar. Otherwise it
                    // shows except for upcoming programs and paused live programs.
                    when (it.status) {
                        PlayabilityState.UNKNOWN,
                        PlayabilityState.UNPUBLISHED,
                        PlayabilityState.UNPAID
                        -> loadingProgressBar.hide()
                        else -> loadingProgressBar.setVisible(it.videoType != ProgramKind.UPCOMING && (it.videoType != ProgramKind.LIVE || it.status != PlayabilityState.PAUSE))
                    }
                }
                .addTo(disposables)

        // Connected last, after every subscriber is attached, and the connection joins disposables
        // so the next bind or detach stops the fetch.
        projects.connect().addTo(disposables)
    }

    /**
     * Releases the stores and clears every subscription group before the superclass detaches. The
     * groups stay usable for the next attach.
     */
    override fun onDetachedFromWindow() {
      playerStore.dispose()
      // Resets the view model only when a program is bound.
      playerProgramStore?.reset()
      googleCastStore.release()
      compositeDisposable.clear()
      activityCreatedLifecycleDisposables.clear()
      activityStartedLifecycleDisposables.clear()
      disposables.clear()
      super.onDetachedFromWindow()
    }

    /**
     * Subscribes, until detach, to program load events, each paired with the quality setting, the
     * loaded program, cast status and player status. Reloading the same program in the same state
     * only refocuses it or resumes it from the background. Otherwise it sets the preview and
     * opening page, then in a UI coroutine tears down the previous program, creates fresh
     * components, binds the views and streams, requests ads and enters Normal mode. A second
     * subscription routes paywall banner clicks.
     */
    protected open fun bindLoadedProgram() {
      (
          // Each load waits for the quality setting (read on io): sampled, a load that came first was dropped.
          playerStore.getLoadProgramEvents().concatMap { event -> systemStore.targetQualityClass.take(1).map { event to it } }.withLatestFrom(
              playerStore.programLoads(), googleCastStore.observeStatus(),
              playerStore.playerStatus()
          ) { (programEvent, playerMode), program, cwr, playerStatus ->
            Quintet(programEvent, program, cwr, playerStatus, playerMode)
          }.observeOn(AndroidSchedulers.mainThread())).autoDisposeFlowableOnDetach(this)
          .subscribe {
            val (programEvent, program, castWithRequest, playerStatus, playerMode) = it
            val currentProgram = programEvent.program
            val loadedProgram = program.getOrNull()
            val castState = castWithRequest.getOrNull()
            // Every load, including a same-program one, re-arms automatic cast loading.
            googleCastAutoPlay = true
            // The same program is already loaded in the same state
            if (currentProgram.id == loadedProgram?.id &&
                loadedProgram!!.isEqualState(currentProgram)
            ) {
              if (!playerStatus.isFocused()) playerAction.launch(ControlMode.Normal())
              // A program returning from the background player hides the controller and continues
              // from the background position.
              if (currentProgram.attribute.fromBackground) {
                controllerView.hide()
                resumeFromBackground(currentProgram)
              }
              return@subscribe
            }
            // The preview is shown only when the status hides overlays and there is no resume
            // time. The shared element type picks the thumbnail source, and any other type leaves
            // the image as it is.
            if (playerStatus.hideOverlayView && currentProgram.attribute.resumeTime == null) {
              previewImage.show()
              when (programEvent.sharedElement?.previewType) {
                DisplayMode.THUMBNAIL, DisplayMode.PICK_UP ->
                  currentProgram.loadProgramThumbnail(previewImage, true)
                DisplayMode.IN_FEED -> currentProgram.suitableThumbnailUrl?.let {
                  it.loadImage(
                      previewImage, crossFade = true)
                }
              }
            } else {
              previewImage.hide()
            }

            // Live programs with comments enabled open on the comment page; all others open on the
            // information page.
            viewPager.currentItem =
                if (currentProgram.isOnAir && !currentProgram.isDisabledComment) 1 else 0
            // The order matters. Tearing down first nulls the old presenter and view model, so
            // create() can supply new ones. Views are bound before the player view is attached and
            // the store starts observing. The two bindProgram calls come in the order that clears
            // disposables first.
            launch(UI) {
              if (playerProgramStore != null) hidePreviewImage()
              val components = playerProgramComponents
              components.create()
              playerProgramAction = components.playerModel
              playerProgramStore = components.playerStatus
              overlayViews.forEach { overlay -> overlay.bindPlayerProgramComponents(components) }
              announceProjectView?.bindProgram(components, currentProgram.id)
              commentView.bindPlayerProgramComponents(components)
              informationView.bind(components, currentProgram.id)
              portraitSeekBar.bindPlayerProgramComponents(components)
              // The !! assertions rely on create() having filled playerModel and playerStatus just
              // above.
              playerProgramAction!!.attachPlayerView(playerView)
              playerProgramStore!!.observe(
                  currentProgram.id, currentProgram.requiredProjectBonus?.requiredProject?.id)
              bindProgram(currentProgram)
              bindProgram(currentProgram, castState)
              playerProgramAction!!.requestAds(currentProgram, "appOther")
              playerProgramAction!!.updateProgram(currentProgram)
              playerProgramAction!!.setBitrateLimit(playerMode.limitBitrate)
              // When the status plays a project movie, the controller is hidden and no Normal
              // launch is issued.
              if (playerStatus.playProjectMovie) {
                controllerView.hide()
              } else {
                val orientation = mainStore.orientation().awaitFirst()
                // The isOne orientation pads the top by the status bar height, and any other
                // orientation removes all padding.
                if (orientation.isOne()) {
                  setPaddings(
                      0, statusBarHeight,
                      0, 0
                  )
                } else {
                  setPaddings(0, 0, 0, 0)
                }

                playerAction.launch(ControlMode.Normal(), sharedElement = programEvent.sharedElement)
              }
            }
            // Tracked for each new program load. Same-program reloads return earlier and are not
            // tracked.
            AppTracking.trackProgramScreen(currentProgram)
          }

      (
          subscriptionLayout.subscribeClicks().toFlowable(BackpressureStrategy.DROP)
              .withLatestFrom(playerStore.programLoads().unwrapPresentFlowable()) { _, program -> program }
              .observeOn(AndroidSchedulers.mainThread())).autoDisposeFlowableOnDetach(
          this
      ).subscribe { program ->
        if ((program.isSupport && program.requiredProjectBonus?.isClosed == false) ||
            (program.isSubscriptionOrSupport && program.requiredProjectBonus?.isClosed == false)) {
          // Open support programs send the required project id to playStream and move the player
          // to Initial; without a project id nothing happens. Subscription kinds open the dialog
          // when the activity is a FragmentActivity and are tracked whenever a channel exists.
          val projectId = program.requiredProjectBonus?.requiredProject?.id
          if (projectId != null) {
            playStream(projectId)
            playerAction.launch(ControlMode.Initial)
            program.channel?.let { AppTracking.trackNotSupporterProjectFundClick(it, program, projectId) }
          }
        } else if (program.isSubscriptionOrSupport && program.requiredProjectBonus?.isClosed == true || program.isSubscription) {
          val channel = program.channel
          if (channel != null) {
            (activity as? FragmentActivity)?.let { app ->
              dialogAction.showSubscriptionDialog(app, channel, program)
            }
            AppTracking.trackSubscriptionClick(
                channel,
                if (program.isFreeTrial) "freeToSub" else "program",
                program)
          }
        }
      }
    }

    /**
     * Runs on every activity START with the current status. It replaces the bitrate-limit
     * subscription, which applies each quality change to the presenter, then passes the mode to
     * the swipe controller. withLatestFrom drops quality values until connectivity and cast status
     * have each emitted.
     */
    protected open fun applyPlayerStatus(playerStatus: ControlMode) {
      compositeDisposable.clear()
      (
          systemStore.targetQualityClass.withLatestFrom(systemStore.connectivity(),
              googleCastStore.observeStatus()
          ) { videoQuality, connectivity, castState ->
            Triple(videoQuality, connectivity, castState)
          }.observeOn(AndroidSchedulers.mainThread())).autoDisposeFlowableOnDetach(this).subscribe { (videoQuality, _, _) ->
        playerProgramAction?.setBitrateLimit(videoQuality.limitBitrate)
      }.addTo(compositeDisposable)
      playerBehavior.onControlModeChanged(playerStatus)
    }

    private fun disposeVideoQualitySubscription() {
      compositeDisposable.clear()
    }

    private fun stopPlayback() {
      playerAction.launch(ControlMode.Hidden)
      overlayDisposable.dispose()
    }

    /**
     * Wires the layout to the activity and window. It builds components on the first attach,
     * enables back handling, and subscribes lifecycle events, swipe listeners, visibility
     * animations, orientation layout, status transitions, per-mode layout, drag overlays and taps.
     * Only the lifecycle subscription goes into activityCreatedLifecycleDisposables; the other
     * streams use autoDispose on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A later attach keeps the existing components, so overlays are not added to overlayViews
        // a second time.
        if (!::playerBehavior.isInitialized) setUpComponents()
        // Back presses and the program history (onDetachedFromWindow disposes them with playerStore).
        playerStore.handleBackPressed()

        // Cleared before subscribing, so a re-attach leaves one lifecycle subscription instead of
        // two.
        activityCreatedLifecycleDisposables.clear()

        mainStore.events
                .withLatestFrom(
                        playerStore.playerStatus(),
                        playerStore.programLoads(),
                        googleCastStore.observeStatus()
                ) { lifecycle, status, program, castPlaybackState ->
                    Quartet(lifecycle, status, program, castPlaybackState)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (onLifecycle, status, programOptional, castPlaybackStateOptional) ->
                    val program = programOptional.getOrNull()
                    val castPlaybackState = castPlaybackStateOptional.getOrNull()
                    when (onLifecycle) {
                        LifecycleStage.CREATE -> run {
                            onActivityCreated()
                        }

                        // START always reapplies the bitrate subscription. Playback is restored
                        // only when a presenter exists, a program is loaded and the status is not
                        // disabled.
                        LifecycleStage.START -> run {
                            applyPlayerStatus(status)
                            if (playerProgramAction == null) {
                                return@subscribe
                            }
                            if (program == null) {
                                return@subscribe
                            }
                            if (!status.isDisabled()) {
                                playProgram(program, castPlaybackState)
                            }
                        }

                        // STOP clears the started and resumed groups and, with a presenter, gives
                        // up the decoder through releaseProgram.
                        LifecycleStage.STOP -> run {
                            onActivityStopped()
                            if (playerProgramAction != null) {
                                releaseProgram()
                            }
                        }

                        LifecycleStage.DESTROY -> run {
                            onActivityDestroyed()
                            // On DESTROY the player is released in a UI coroutine after the
                            // program-scoped jobs are cancelled.
                            launch(UI) {
                                releasePlayer()
                            }
                        }
                    }
                }
                .addTo(activityCreatedLifecycleDisposables)

        playerBehavior.progressListener = { orientation ->
            launch(UI) {
                // In split-window mode a finished swipe does not change the status.
                if (mainStore.windowModes.awaitFirst().isSplit) {
                    return@launch
                }
                // A player closed before its entrance ended (reset() hid it) stays closed.
                if (!isVisible()) return@launch
                // The orientation reported by the swipe decides the result: isTwo goes to Initial,
                // and anything else goes to Normal.
                if (orientation.isTwo()) {
                    playerAction.changeStatus(ControlMode.Initial)
                } else {
                    playerAction.changeStatus(ControlMode.Normal())
                }
            }
        }

        playerBehavior.stateChangeListener = { direction: Int, moving: Boolean ->
            if (direction.isOne()) {
                playerAction.changeStatus(ControlMode.Normal(moving))
            }
        }

        playerBehavior.animationEndListener = {
            playerAction.changeStatus(ControlMode.Disabled)
        }

        playerBehavior.shownListener = {
            playerAction.changeStatus(ControlMode.Hidden)
        }

        // Turns status events into swipe-controller motion. Normal and Initial animate the
        // entrance, with the second argument false in picture-in-picture. Disabled shrinks to the
        // mini player and resets the requested orientation. Hidden resets the controller and tears
        // down the program.
        playerStore
                .getVisibilityEvents()
                .withLatestFrom(mainStore.windowModes)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this).subscribe { (event, screen) ->
                    val (status, immediately, element) = event
                    when (status) {
                        is ControlMode.Normal, ControlMode.Initial -> {
                            playerBehavior.animateEntrance(element, !screen.isPictureInPicture)
                        }
                        ControlMode.Disabled -> {
                            if (immediately) {
                                // An immediate Disabled on a tablet jumps to mini with zero
                                // duration; phones and non-immediate changes animate.
                                if (context.isTablet) {
                                    playerBehavior.toMini(duration = 0L)
                                } else {
                                    playerBehavior.toMini()
                                }
                            } else {
                                playerBehavior.toMini()
                            }
                            // With auto-rotate on the activity follows the sensor; otherwise it is
                            // locked to portrait.
                            activity.requestedOrientation = if (context.isAutoRotateEnabled) {
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                        ControlMode.Hidden -> {
                            playerBehavior.reset()
                            // Closed during a link's entrance, the status stays Hidden: no status
                            // change releases the program.
                            launch(UI) { hidePreviewImage() }
                        }
                    }
                }

        // One params object shared and mutated by the orientation and control-mode subscriptions.
        // Each change rewrites its size or rules and assigns it again so the container relayouts.
        val layoutParam = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        //画面回転（縦、横）
        mainStore.orientation().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this).subscribe {
            // The swipe controller gets new side and bottom padding on every orientation change.
            DisplayUtils.calculatePadding().run {
                playerBehavior.changeOrientation(it, left, right, bottom)
            }
            if (it.isTwo()) {
                val display = DisplayUtils.getRealDisplaySize()
                // fit the video to the width when the display is relatively tall, otherwise to the height
                if (display.y * aspectRatio > display.x) {
                    layoutParam.width = MATCH_PARENT
                    layoutParam.height = WRAP_CONTENT
                    getAspectRatioRelativeLayout().priorityDimension = AspectRatioRelativeLayout.Dimension.WIDTH
                } else {
                    layoutParam.width = WRAP_CONTENT
                    layoutParam.height = MATCH_PARENT
                    getAspectRatioRelativeLayout().priorityDimension = AspectRatioRelativeLayout.Dimension.HEIGHT
                }
            } else {
                // Any orientation other than isTwo fits the width.
                layoutParam.width = MATCH_PARENT
                layoutParam.height = WRAP_CONTENT
                getAspectRatioRelativeLayout().priorityDimension = AspectRatioRelativeLayout.Dimension.WIDTH
            }
            getAspectRatioRelativeLayout().layoutParams = layoutParam
        }

        // throttleLast with 16 ms passes only the last value of each 16 ms window, so a burst of
        // changes yields one status change. Picture-in-picture forces Ended before any orientation
        // rule applies.
        Flowables.combineLatest(
                // 画面の向き（縦、横）
                mainStore.orientation(),
                mainStore.windowModes,
                // プレイヤーの状態
                playerStore.playerStatus()
        ).distinctUntilChanged()
                .throttleLast(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this).subscribe { (rotation, appScreen, status) ->
                    if (appScreen.isPictureInPicture) {
                        playerAction.changeStatus(ControlMode.Ended)
                        return@subscribe
                    }

                    if (rotation.isTwo()) {
                        // In the isTwo orientation, a prepared or ended player becomes Initial;
                        // other statuses are left unchanged.
                        if (status.isPrepared || status.isEnded()) {
                            playerAction.changeStatus(ControlMode.Initial)
                            return@subscribe
                        }
                    }
                    if (rotation.isOne()) {
                        // In the isOne orientation, Initial or Ended becomes Normal. All other
                        // statuses are left as they are.
                        if (status.isInitial() || status.isEnded()) {
                            playerAction.changeStatus(ControlMode.Normal())
                        }
                    }
                }

        // Applies the layout for each control mode: padding, a top or centered rule, ad UI and
        // which overlays show. Normal and Initial also re-show the questionnaire when the program
        // has one and is playable. Disabled and Ended hide the overlays and leave fullscreen.
        // Hidden and any other mode tear the program down.
        Flowables.combineLatest(
                playerStore.playerStatus(),
                mainStore.orientation()
        ).distinctUntilChanged()
                .withLatestFrom(googleCastStore.observePlayerState().map { it.isCasting() }) { (status, rotation), isCasting ->
                    Triple(status, rotation, isCasting)
                }
                .observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this).subscribe { (mode, rotation, isCasting) ->
            when (mode) {
                is ControlMode.Normal -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = statusBarHeight, left = 0, right = 0)

                    layoutParam.run {
                        // The shared params keep the rule from the previous mode, so the opposite
                        // rule is removed before the new one is added.
                        removeRuleCompat(RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().fadeInAdUi()
                    // While the player is being dragged, the controller and cast view stay hidden.
                    if (!mode.isMoving) {
                        if (isCasting) {
                            castView?.show()
                        } else {
                            controllerView.show()
                        }
                    }

                    launch(UI) {
                        if (this@PlayerLayout2.hasQuestionnaire()) {
                            if (this@PlayerLayout2.checkPlayable()) {
                                volumeView?.show(true, false)
                            }
                        }
                    }
                }
                ControlMode.Initial -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = 0, left = 0, right = 0)

                    layoutParam.run {
                        removeRuleCompat(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().fadeInAdUi()
                    if (isCasting) {
                        castView?.show()
                    } else {
                        controllerView.show()
                    }
                    launch(UI) {
                        // Reads the fullscreen flag once and passes it to the presenter; without a
                        // view model nothing is set.
                        playerProgramStore?.fullscreenStream?.awaitFirst()?.let { visible ->
                            playerProgramAction?.setFullscreen(visible)
                        }
                    }
                    launch(UI) {
                        if (this@PlayerLayout2.hasQuestionnaire()) {
                            if (this@PlayerLayout2.checkPlayable()) {
                                volumeView?.show(true, false)
                            }
                        }
                    }
                }
                ControlMode.Disabled -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = statusBarHeight, left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().fadeOutAdUi()
                    controllerView.hide(false, false)

                    castView?.also {
                        it.hide(false, false)
                    }
                    followAppealView?.also { controls ->
                        controls.hide(false, false)
                    }
                    volumeView?.also { volume ->
                        volume.hide(false, false)
                    }
                    playbackView?.also { playback ->
                        playback.hide(false, false)
                    }

                    playerProgramAction?.setFullscreen(false)
                }
                ControlMode.Ended -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = if (rotation.isOne()) statusBarHeight else 0, left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().fadeOutAdUi()
                    controllerView.hide(false, false)

                    castView?.also {
                        it.hide(false, false)
                    }
                    followAppealView?.also { controls ->
                        controls.hide(false, false)
                    }
                    volumeView?.also { volume ->
                        volume.hide(false, false)
                    }
                    playbackView?.also { playback ->
                        playback.hide(false, false)
                    }
                    playerProgramAction?.setFullscreen(false)
                }
                ControlMode.Hidden -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = 0, left = 0, right = 0)

                    layoutParam.run {
                        removeRuleCompat(RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    // Hidden releases and stops the program, clearing the preview, in a UI
                    // coroutine.
                    launch(UI) {
                        hidePreviewImage()
                    }
                }
                else -> {
                    //プレイヤービューのパディング調整
                    setPaddings(bottom = 0, top = 0, left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    launch(UI) {
                        hidePreviewImage()
                    }
                }
            }
        }

        //タッチ、リリース
        playerBehavior.toBehaviorEvents()
                .distinctUntilChanged()
                .toFlowable(BackpressureStrategy.DROP)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .withLatestFrom(playerStore.playerStatus(), googleCastStore.observePlayerState().map { it.isCasting() }) { state, status, isCasting ->
                    Triple(state, status, isCasting)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this).subscribe { (state, status, hasCastSession) ->
                    when (state) {
                        // Drags are made distinct and debounced by 200 ms before reaching here.
                        // Leaving normal for mini hides each overlay, animated only if it was
                        // visible, and fades out the ad UI.
                        PlayerSwipeController.DragState.NORMAL_TO_MINI -> {
                            controllerView.also { controller ->
                                controller.hide(controller.isVisible, false)
                            }
                            castView?.also { cast ->
                                cast.hide(cast.isVisible, false)
                            }
                            followAppealView?.also { controls ->
                                controls.hide(controls.isVisible, false)
                            }
                            playbackView?.also { playback ->
                                playback.hide(playback.isVisible, false)
                            }
                            volumeView?.also { volume ->
                                volume.hide(volume.isVisible, false)
                            }
                            getAdVideoView().fadeOutAdUi()
                        }
                        PlayerSwipeController.DragState.NONE -> {
                            // A settled drag in active control re-shows the questionnaire when the
                            // program has one and is playable, re-shows the cast view when a cast
                            // session exists, and fades in the ad UI.
                            if (status.isActiveControl) {
                                launch(UI) {
                                    if (this@PlayerLayout2.hasQuestionnaire()) {
                                        if (this@PlayerLayout2.checkPlayable()) {
                                            volumeView?.show(true, false)
                                        }
                                    }
                                    if (hasCastSession) {
                                        castView?.show()
                                    }
                                }
                                getAdVideoView().fadeInAdUi()
                            }
                        }
                        else -> {
                        }
                    }
                }

        //クリックの振り分けのハンドリング
        playerBehavior.toBehaviorUnits()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(playerStore.playerStatus()) { _, playerStatus -> playerStatus }
                .filter { playerStatus ->
                    if (playerStatus.isActiveControl)
                        // Taps count only in active control with the cast view gone; a null cast
                        // view counts as gone.
                        castView?.isGone ?: true
                    else
                        false
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this)
                .subscribe {
                    launch(UI) {
                        // A shown end card takes the tap, so the controller does not toggle.
                        if (this@PlayerLayout2.consumeClick()) return@launch
                        if (controllerView.isVisible) {
                            controllerView.hide()
                        } else {
                            controllerView.show()
                        }
                    }
                }
    }

    /**
     * The program came back from the background player: playback goes on from the position the
     * background player had reached (its resume time, in seconds).
     */
    internal fun resumeFromBackground(program: Program) {
        program.attribute.resumeTime?.let { playerProgramAction?.seekTo(it * 1000L) }
        // Playback and the timer start even when there is no resume time.
        playerProgramAction?.start()
        playerProgramAction?.startPlaybackTimer()
    }

    /**
     * The activity was created: from here the layout follows the programs the app loads.
     */
    internal fun onActivityCreated() {
        // A new activity's player has loaded nothing: a program an earlier activity's player loaded is not taken as loaded.
        playerStore.programLoads().onNext(Optional.empty())
        // Program loads are followed from here on, until the layout detaches.
        bindLoadedProgram()
    }

    /**
     * Back in the foreground: the program's stream, released on STOP, is bound and loaded again
     * (bindProgram leaves it to cast when cast has the program).
     */
    internal fun playProgram(program: Program, castPlaybackState: CastPlaybackState?) {
        if (canUseCast(program, castPlaybackState)) return
        // The overload that clears disposables runs first, so the second overload's subscriptions
        // survive.
        bindProgram(program)
        bindProgram(program, castPlaybackState)
    }

    internal fun onActivityStopped() {
        // Stops the groups scoped to the started and resumed states.
        activityStartedLifecycleDisposables.clear()
        playerResumedLifecycleDisposables.clear()
    }

    /**
     * In the background the player gives up its decoder; playProgram loads the stream again.
     */
    internal fun releaseProgram() {
        // The playback timer stops before the player itself, so no timer tick sees a stopped
        // player.
        playerProgramAction?.stopPlaybackTimer()
        playerProgramAction?.stop()
    }

    internal fun onActivityDestroyed() {
        // Cancels the pending live reload timer and any program-update jobs still running.
        reloadTimerSubscription.clear()
        playerCreatedLifecycleDisposables.clear()
    }

    /**
     * A tap on the player is taken by a shown end card (the questionnaire result) instead of
     * toggling the controller.
     */
    internal suspend fun consumeClick(): Boolean = isEndCardShown()

    /**
     * Builds, on the first attach, what injection does not hand in: the player's component (the
     * overlay views inject themselves through it), the program's presenter and view model holder
     * (PlayerModule, filled by the component) and the swipe controller that moves the player
     * between full, normal, mini and hidden.
     */
    private fun setUpComponents() {
        val player = PlayerComponent.Factory.create(MainComponentHolder.mainComponent)
        playerComponent = player
        component = player
        val module = PlayerModule()
        // The module is filled from the player component, after which it serves as both program
        // component references.
        module.dispatch(player)
        playerProgramComponents = module
        programComponent = module
        // The layout's own views inject through the player's component like the inflated ones; its
        // overlays join overlayViews, which get each program's components.
        overlayViews.addAll(listOf(controllerView, playbackControllerView, landscapeCommentView))
        // The ad view too: it gets its dependencies and the program's ad player like the others.
        overlayViews.add(getAdVideoView())
        // Every overlay, including the ad view, gets its SNS dependencies from the same component.
        overlayViews.forEach { it.bindSnsComponent(player) }
        commentView.bindSnsComponent(player)
        portraitSeekBar.bindSnsComponent(player)
        (informationView as? PlayerNavigationView)?.inject(player)
        // The real display size gives the swipe controller its parent bounds, and the controller
        // is built for the current configuration's orientation.
        val display = DisplayUtils.getRealDisplaySize()
        playerBehavior = PlayerSwipeController.With(
                playerLayout = this,
                underLayout = underLayout,
                shadowView = shadowView,
                borderView = playerBorderView,
                bottomBar = activity.findViewById(R.id.bottomBar),
                parentWidth = display.x,
                parentHeight = display.y,
                statusBarOffset = statusBarHeight,
                bottomBarHeight = bottomBarHeight,
                miniPlayerMargin = resources.getDimensionPixelSize(R.dimen.margin_small)
        ).build(resources.configuration.orientation)
    }
}
