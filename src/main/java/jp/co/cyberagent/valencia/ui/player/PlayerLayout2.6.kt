package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.player.di.PlayerActionComponents
import jp.co.cyberagent.valencia.ui.player.di.SnsComponent
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.ui.player.presenter.isTopicVisible
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.isOverlayAllowed
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerCastView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerFollowAppealView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerMessageView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerOverlayView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerQuestionnaireView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerTopicView
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlay
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZonedDateTimeFromEpochMilliSec
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.Septet
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.enterImmersiveSticky
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.AggregatedViewLifecycle
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.reactive.awaitFirstOrNull

/**
 * Base layout that starts a program's loading actions and keeps the overlay views (questionnaire,
 * topic, follow appeal, controller, seek bar) in step with the player store's streams.
 */
abstract class PlayerLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    var playerProgramAction: PlayerAction? = null
    var playerProgramStore: PlayerStore? = null
    protected lateinit var playerBehavior: PlayerSwipeController
    protected lateinit var component: SnsComponent
    protected lateinit var playerProgramComponents: PlayerActionComponents
    var castView: BasePlayerCastView? = null
    private var overlayView: PlayerOverlay? = null
    private val viewLifecycle = AggregatedViewLifecycle
    private var subscriptions = CompositeDisposable()
    private var disposables = CompositeDisposable()

    /**
     * Calls through playerProgramAction are skipped while it is null. All stream wiring below is
     * skipped while playerProgramStore is null.
     */
    protected open fun bindProgram(program: Program, playbackState: CastPlaybackState?) {

        if (program.isAvailable) {
            when {
                program.isOnAir -> playerProgramAction?.loadQuestionnaire(program)
                // Archived programs load questionnaires from the program's start time. Nothing is
                // loaded when startAt is null.
                program.isArchive -> program.startAt?.let {
                    playerProgramAction?.loadQuestionnaires(program, it.toZoneOffsetZonedDateTime())
                }
            }
        }

        if (program.isUpcoming || program.isOnAir) {
            playerProgramAction?.startProgram(program)
            playerProgramAction?.trackProgramDetail(program)
            // Cheer and ranking data are loaded only when the program has an announce project id.
            program.announceProjectId?.let {
                playerProgramAction?.loadCheerAction(it)
                playerProgramAction?.loadEventRanking(program.id, it)
            }
        }

        if (program.isTopicVisible) {
            playerProgramAction?.loadTopic(program)
        }
        playerProgramAction?.loadAnnounceProject(program)

        if (program.isPlayable) {
            playerProgramAction?.startPlaybackTimer()

            // Cast is tried only when a cast state exists. If cast does not take over, local
            // playback is stopped unless an ad is playing. A null store or an empty ad stream
            // counts as "no ad", so stopPlayback still runs.
            if (playbackState == null || !tryCast(program, playbackState)) {
                async(UI) {
                    if (playerProgramStore?.adStates()?.awaitFirstOrNull()?.isAdPlaying == true) {
                        return@async
                    } else
                        playerProgramAction?.stopPlayback()
                }
            }
        } else if (program.isUpcoming) {
            playerProgramAction?.startPlaybackTimer()
        }

        // Existing overlays subscribe here. Views inflated later from stubs subscribe themselves
        // when they are inflated.
        overlayViews.forEach(BasePlayerOverlayView::subscribeStreams)
        overlayView?.onStart()
        commentView.subscribeStreams()
        informationView.subscribeStreams()
        portraitSeekBar.subscribeStreams()

        playerProgramStore?.apply {

            // Clears the previous binding's subscriptions so that binding another program does not
            // stack a second set of observers on the same views.
            disposables.clear()

            // withLatestFrom drops questionnaire/video pairs that arrive before playerStatus has
            // emitted at least once.
            Flowables.combineLatest(questionnaireStatus(), videoStates())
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
                        // A ViewStub can be inflated only once, so the inflated view is kept in
                        // volumeView and reused. It is cached even when the overlay is not
                        // allowed, so it can be shown on a later emission.
                        val questionnaireView = volumeView
                            ?: (stubQuestionnaireView.inflate() as BasePlayerQuestionnaireView)
                                .apply {
                                    component = this@PlayerLayout2.component
                                    programActionComponents = playerProgramComponents
                                    subscribeStreams()
                                    overlayViews.add(this)
                                }
                        if (status.isOverlayAllowed) {
                            questionnaireView.show(true, false)
                        }
                        volumeView = questionnaireView
                    } else {
                        // Hides the view when the questionnaire is idle or the video is not
                        // playable or a free trial.
                        volumeView?.hide(true, false)
                    }
                }
                .addTo(disposables)

            // Reloads the questionnaires at the current position of the video
            Flowable.merge(questionnaireReloadTriggers(), adTimeRemaining().filter { it.isNonPositive })
                .flatMap { videoMetadata() }
                .subscribe { metadata ->
                    playerProgramAction?.loadQuestionnaires(
                        program,
                        metadata.time.toZonedDateTimeFromEpochMilliSec()
                    )
                }
                .addTo(disposables)

            topicComments()
                .withLatestFrom(playerStore.playerStatus())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (topicComment, status) ->
                    if (topicComment.orNull() != null) {
                        if (status.isOverlayAllowed) {
                            // The topic view is not shown over a visible controller. A missing
                            // comment hides it whatever the status.
                            if (!controllerView.isVisible) {
                                val topicCommentView = playbackView
                                    ?: (stubTopicView.inflate() as BasePlayerTopicView).apply {

                                        component = this@PlayerLayout2.component
                                        programActionComponents = playerProgramComponents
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

            // Status is paired at emission time, then only the last value of a 300 ms burst
            // reaches the view. A false value hides nothing here; hiding is done by the overlay
            // visibility handler below.
            followAppealStream()
                .withLatestFrom(playerStore.playerStatus())
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (displayable, status) ->
                    if (displayable && !controllerView.isVisible) {
                        val appealView = followAppealView
                            ?: (stubFollowAppealView.inflate() as BasePlayerFollowAppealView).apply {
                                component = this@PlayerLayout2.component
                                programActionComponents = playerProgramComponents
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

            // The portrait seek bar appears with the controller. When the controller goes away,
            // the bar stays while cast is playing.
            playerStore.overlayVisibility()
                .withLatestFrom(googleCastStore.castStates()) { (view, visibility), playbackState ->
                    Triple(view, visibility, playbackState.isPlaying)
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

            // Identical combinations are dropped by distinctUntilChanged, so a repeated visibility
            // event with unchanged state does not re-run the show and hide steps.
            playerStore.overlayVisibilityWithView()
                .withLatestFrom(
                    playerStateEvents(),
                    playerStore.playerStatus(),
                    followAppealStream(),
                    topicComments()
                ) { (view, visibility), event, status, displayable, comment ->
                    Septet(view, visibility, event, status, displayable, comment)
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (view, visibility, event, status, info, comment) ->

                    if (visibility == View.VISIBLE) {
                        // Showing one overlay hides the ones it would overlap.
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
                            is BasePlayerMessageView -> {
                                controllerView.hide(false, false)
                                castView?.hide(false, false)
                            }
                            is BasePlayerCastView -> {
                                controllerView.hide(false, false)
                                timeBar?.hide(false, false)
                                followAppealView?.hide(false, false)
                                portraitSeekBar.show()
                            }
                        }
                    } else when (view) {
                        is PlayerControllerView,
                        is PlaybackControllerView -> {

                            // When the controller closes, the follow appeal comes back if it is
                            // displayable and overlays are allowed. It is inflated on first use.
                            if (status.isOverlayAllowed && info) {
                                val appealView =
                                    followAppealView ?: (stubFollowAppealView.inflate() as BasePlayerFollowAppealView).apply {
                                        component = this@PlayerLayout2.component
                                        programActionComponents = playerProgramComponents
                                        subscribeStreams()
                                        overlayViews.add(this)
                                    }
                                appealView.show(false, false)
                                followAppealView = appealView
                            } else {
                                followAppealView?.hide(false, false)
                            }

                            // The topic view is restored the same way, but only while a topic
                            // comment is present.
                            if (status.isOverlayAllowed && comment.orNull() != null) {
                                val topicCommentView = playbackView
                                    ?: (stubTopicView.inflate() as BasePlayerTopicView).apply {
                                        component = this@PlayerLayout2.component
                                        programActionComponents = playerProgramComponents
                                        subscribeStreams()
                                        overlayViews.add(this)
                                    }
                                topicCommentView.show(false, false)
                                playbackView = topicCommentView
                            } else {
                                playbackView?.hide(false, false)
                            }
                            // If playback controls close while playback is paused and the main
                            // controller is hidden, the controller is reopened so controls stay
                            // reachable.
                            if (view is PlaybackControllerView &&
                                !event.playWhenReady &&
                                !controllerView.isVisible
                            ) {
                                controllerView.show()
                            }
                        }
                        is BasePlayerMessageView -> {
                            // When a message or cast view goes away, the controller is shown
                            // again, but only when overlays are allowed.
                            if (status.isOverlayAllowed) {
                                controllerView.show(false, false)
                            }
                        }
                        is BasePlayerCastView -> {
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
                playerStateEvents(),
                playerStore.program().unwrapPresentFlowable(),
                playbackSpeeds()
            ) { visible, event, currentProgram, speed -> Quartet(visible, event, currentProgram, speed) }
                .filter { (visible) -> visible }
                .switchMap { Flowable.timer(3000, TimeUnit.MILLISECONDS) }
                .withLatestFrom(
                    playerStateEvents(),
                    playerStore.program().unwrapPresentFlowable(),
                    playerStore.seekBar()
                ) { _, event, currentProgram, seekBar -> Triple(event, currentProgram, seekBar) }
                .filter { (event, currentProgram, seekBar) ->
                    controllerView.isVisible &&
                            (event.isReady && event.playWhenReady || currentProgram.isUpcoming) &&
                            !seekBar.isPresent
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    // This runs 3000 ms after the most recent change of overlay visibility, player
                    // event, program or speed. switchMap drops any pending timer on each change.
                    // For example, if the controller is shown at 0 s and the speed changes at 2 s,
                    // the controller hides at 5 s. The controller hides only while it is visible,
                    // playing (or the program is upcoming), and no seek bar drag is present.
                    // startWith(false) lets combineLatest emit before the first visibility event.
                    controllerView.hide(true)
                    if (context.isLandscape) {
                        activity.enterImmersiveSticky()
                    }
                }
                .addTo(disposables)

            touchStream()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    playerBehavior.processTouchEvent(it)
                    // The event is recycled right after handling, so processTouchEvent must not
                    // keep a reference to it.
                    it.recycle()
                }
                .addTo(disposables)
        }
    }
}
