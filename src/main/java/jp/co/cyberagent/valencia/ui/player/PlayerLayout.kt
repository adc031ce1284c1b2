/*
 * Android view for the video player. PlayerLayout2 supplies the behaviour, and this class supplies
 * the injected actions and stores plus the child views it binds by id. On attach it wires four
 * flows on the main thread, each ended when the view detaches. A program deep link launches the
 * player, and a program handed back by the background player is relaunched at its saved speed. The
 * picture-in-picture play and pause buttons drive the loaded player, and its sound-only button
 * moves the current program, position and speed to background audio. The private function objects
 * at the end are small RxJava combiners, pickers and filters.
 */
package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.exoplayer2.ui.PlayerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.view.AdVideoView
import jp.co.cyberagent.valencia.ui.player.view.InformationView
import jp.co.cyberagent.valencia.ui.player.view.LandscapeCommentView
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerCommentView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlay
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView2
import jp.co.cyberagent.valencia.ui.util.view.SubscriptionLayout
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout
import kotterknife.bindView
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.isFocused
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

/**
 * The player view that MainActivity shows (R.id.playerLayout); PlayerLayout2 holds its logic, this class its
 * injected parts and child views.
 */
class PlayerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerLayout2(context, attrs, defStyleAttr) {

    /**
     * Injection must finish before onAttachedToWindow runs, because that method reads
     * deepLinkStore, backgroundPlayerServiceStore, googleCastStore and mainStore; reading a
     * lateinit field that was never set throws.
     */
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl
    @Inject lateinit var deepLinkStore: DeepLinkStreams
    @Inject override lateinit var dialogAction: DialogLauncherImpl
    @Inject override lateinit var dialogStore: ReviewDialogHandler
    @Inject override lateinit var footPrintsAction: FootPrintRecorder
    @Inject override lateinit var googleCastAction: CastPlayer
    @Inject override lateinit var googleCastStore: CastStatusPresenter
    @Inject override lateinit var mainAction: MainActionsImpl
    @Inject override lateinit var mainStore: MainOutputsImpl
    @Inject override lateinit var playerAction: ProgramPlayerPresenter
    @Inject override lateinit var playerStore: PlayerBinding
    @Inject override lateinit var systemAction: SettingsManager
    @Inject override lateinit var systemStore: VideoQualityController
    @Inject override lateinit var userStore: AccountStreams
    /**
     * These two are not overrides: only this class reads them, in the background-player handoff
     * and the sound-only flow.
     */
    @Inject lateinit var backgroundPlayerServiceAction: PlaybackController
    @Inject lateinit var backgroundPlayerServiceStore: PlaybackStreams

    /**
     * bindView looks each child up by id on first access, so these resolve only once the layout's
     * children exist; a missing id throws at that first access.
     */
    override val commentView: PlayerCommentView2 by bindView(R.id.commentView)
    override val controllerView: PlayerControllerView2 by bindView(R.id.controllerView)
    override val informationView: InformationView by bindView(R.id.informationView)
    override val landscapeCommentView: LandscapeCommentView by bindView(R.id.landscapeCommentView)
    override val loadingProgressBar: ProgressBar by bindView(R.id.loadingProgressBar)
    override val playbackControllerView: PlaybackControllerView by bindView(R.id.playbackControllerView)
    override val playerBorderView: View by bindView(R.id.playerBorderView)
    override val playerView: PlayerView by bindView(R.id.playerView)
    override val portraitSeekBar: PlayerSeekBarView2 by bindView(R.id.portraitSeekBar)
    override val previewImage: ImageView by bindView(R.id.previewImage)
    /**
     * Looked up through the parent on first read, so it must not be read before this view has a
     * parent; the !! throws if the parent has no such view.
     */
    override val shadowView: View by lazy { (parent as View).findViewById<View>(R.id.shadowView)!! } // beneath the player, its sibling in main_activity
    override val stubAnnounceProjectView: ViewStub by bindView(R.id.stubAnnounceProjectView)
    override val stubCastView: ViewStub by bindView(R.id.stubCastView)
    override val stubFollowAppealView: ViewStub by bindView(R.id.stubFollowAppealView)
    override val stubMessageView: ViewStub by bindView(R.id.stubMessageView)
    override val stubOverlayInputView: ViewStub by bindView(R.id.stubOverlayInputView)
    override val stubQuestionnaireView: ViewStub by bindView(R.id.stubQuestionnaireView)
    override val stubTopicView: ViewStub by bindView(R.id.stubTopicView)
    override val stubUpcomingCountdownView: ViewStub by bindView(R.id.stubUpcomingCountdownView)
    override val subscriptionLayout: SubscriptionLayout by bindView(R.id.subscriptionLayout)
    override val tabLayout: SmartTabLayout by bindView(R.id.tabLayout)
    override val underLayout: LinearLayout by bindView(R.id.underLayout)
    override val viewPager: ViewPager by bindView(R.id.viewPager)
    /**
     * These two are private; PlayerLayout2 reaches them only through getAdVideoView and
     * getAspectRatioRelativeLayout.
     */
    private val adVideo: AdVideoView by bindView(R.id.adVideoView)
    private val aspectRatioLayout: AspectRatioRelativeLayout by bindView(R.id.aspectRatioRelativeLayout)

    /**
     * Starts empty and is handed to PlayerLayout2 through the override.
     */
    override val overlayViews = ArrayList<PlayerOverlay>()

    /**
     * Where the video shows on screen; the picture-in-picture window grows from it.
     */
    val playerViewRect: Rect
        get() = Rect().also { playerView.getGlobalVisibleRect(it) }

    /**
     * This getter and the two below expose the private or lazy views to PlayerLayout2. Calling
     * getBackgroundShadowView triggers the parent lookup of shadowView.
     */
    override fun getAdVideoView(): AdVideoView = adVideo

    override fun getBackgroundShadowView(): View = shadowView

    override fun getAspectRatioRelativeLayout(): AspectRatioRelativeLayout = aspectRatioLayout

    /**
     * This is a no-op while playerProgramAction is null.
     */
    override fun playStream(url: String) {
        playerProgramAction?.playUrl(url)
    }

    /**
     * A program link (DeepLinkProgram, from DispatchActivity or a push) opens the player; the link is then
     * cleared, so a later attach doesn't open it again.
     */
    override fun onAttachedToWindow() {
        // Called first, as every override of View.onAttachedToWindow must call through to the base
        // class.
        super.onAttachedToWindow()
        // observeOn moves each program to the main thread before it touches views.
        // autoDisposeFlowableOnDetach ends the subscription on detach, so repeated attach and
        // detach cycles do not stack subscriptions.
        deepLinkStore.programEvents().observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this)
            .subscribe { program ->
                deepLinkAction.dispatchEmptyProgram()
                playerAction.launch(program)
            }
        // A background player hands its program back (PlaybackController.launchPlayer, held until taken): the player
        // takes it over at its position (an archive's resume time) and, once it has loaded it, at its speed.
        Flowable.zip(backgroundPlayerServiceStore.programs, backgroundPlayerServiceStore.playbackSpeeds, BiFunction { program: Program, speed: PlaybackSpeed -> program to speed })
            .observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this)
            .subscribe { (program, speed) ->
                backgroundPlayerServiceAction.clearProgram()
                // zip emits only when both programs and playbackSpeeds have produced a new item,
                // and pairs them in order, so both held values are cleared in the same step.
                backgroundPlayerServiceAction.clearPlaybackSpeed()
                // A player that has loaded nothing yet (a new activity's) doesn't hold the program an earlier one loaded.
                if (playerProgramAction == null) playerStore.programLoads().onNext(Optional.empty())
                // The launch starts before the wait below is set up; the speed is applied only
                // after the load has been observed.
                playerAction.launch(program)
                // Waits for the first loaded program with the handed-back id, skipping empty loads
                // and other programs, and takes only that one. The speed is passed as its ordinal,
                // so this relies on PlaybackSpeed's declaration order. If the view detaches first,
                // the wait is disposed and no speed is set.
                playerStore.programLoads().unwrapPresentFlowable().filter { it.id == program.id }.firstElement().observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeMaybeOnDetach(this).subscribe { playerProgramAction?.run { setPlaybackSpeed(speed.ordinal); showPlaybackSpeed(speed.ordinal) } }
            }
        // The cast status the player reads (released on detach by PlayerLayout2).
        googleCastStore.subscribe()
        // The picture-in-picture window's buttons (MainActivity's params, through mainStore.actions): play and pause
        // drive the player; sound only hands the program, its position and speed to the audio service.
        mainStore.actions.observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this)
            .subscribe { action ->
                if (action.isPlay) playerProgramAction?.resume()
                // Play and pause are checked independently, so an action flagged as both would
                // resume and then pause.
                if (action.isPause) playerProgramAction?.pause()
            }
        // This is a second subscription to mainStore.actions that handles only sound-only actions.
        // concatMapMaybe finishes one action's snapshot before it starts the next.
        mainStore.actions.filter(SoundOnlyFunction)
            .concatMapMaybe { action ->
                playerProgramStore?.let {
                    // Without a program store, the action yields Maybe.empty and is dropped.
                    // Otherwise zip pairs the first value of each stream, waiting until a program
                    // is present, and firstElement keeps that single snapshot.
                    // PipProgramSpeedCombiner then discards the action. An archive's position is
                    // truncated to whole seconds, so 90500 ms becomes a resumeTime of 90.
                    Flowable.zip(Flowable.just(action), it.programOptionalStream.unwrapPresentFlowable(), it.currentPosition,
                        it.playbackSpeedStream, PipProgramSpeedCombiner).firstElement()
                } ?: Maybe.empty()
            }
            .observeOn(AndroidSchedulers.mainThread()).autoDisposeFlowableOnDetach(this)
            .subscribe { (program, position, speed) ->
                // As the background button does: an archive carries its position in whole seconds.
                backgroundPlayerServiceAction.playInBackground(if (!program.isArchive) program
                    else program.copy(attribute = program.attribute.copy(resumeTime = TimeUnit.MILLISECONDS.toSeconds(position).toInt())), speed)
            }
    }

    /**
     * Packs the screen mode, the two programs and the player event into one Quartet, in argument
     * order.
     */
    private object ScreenProgramsCombiner : Function4<ScreenMode, Program, Program, PlayerStateChangedEvent, Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>> {
        override fun apply(screenMode: ScreenMode, program: Program, singleProgram: Program, event: PlayerStateChangedEvent): Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent> {
            return Quartet(screenMode, program, singleProgram, event)
        }
    }

    /**
     * Packs the cast state, the program, an optional duration and the playback position into one
     * Quartet, unchanged.
     */
    private object CastPlayerCombiner : Function4<CastPlaybackState, Program, Optional<*>, Long, Quartet<CastPlaybackState, Program, Optional<*>, Long>> {
        override fun apply(castPlaybackState: CastPlaybackState, program: Program, _duration: Optional<*>, playbackPosition: Long): Quartet<CastPlaybackState, Program, Optional<*>, Long> {
            return Quartet(castPlaybackState, program, _duration, playbackPosition)
        }
    }

    /**
     * Pairs the playback state with the control mode.
     */
    private object PlaybackWithStatus : BiFunction<PlaybackState, ControlMode, Pair<PlaybackState, ControlMode>> {
        override fun apply(t1: PlaybackState, t2: ControlMode): Pair<PlaybackState, ControlMode> {
            return t1 to t2
        }
    }

    /**
     * This picker and the two below return one argument and ignore the other, so the ignored
     * stream only decides when a value passes.
     */
    private object PlayerStatusPicker : BiFunction<LifecycleStage, ControlMode, ControlMode> {
        override fun apply(lifecycleStage: LifecycleStage, playerStatus: ControlMode): ControlMode {
            return playerStatus
        }
    }

    private object BooleanPicker : BiFunction<ControlMode, Boolean, Boolean> {
        override fun apply(playerStatus: ControlMode, bool: Boolean): Boolean {
            return bool
        }
    }

    private object ScreenModePicker : BiFunction<Boolean, ScreenMode, ScreenMode> {
        override fun apply(t1: Boolean, t2: ScreenMode): ScreenMode {
            return t2
        }
    }

    /**
     * Drops the screen mode and keeps only the player event and the ad state.
     */
    private object PlayerAdPairer : Function3<ScreenMode, PlayerStateChangedEvent, AdState, Pair<PlayerStateChangedEvent, AdState>> {
        override fun apply(screenMode: ScreenMode, event: PlayerStateChangedEvent, adState: AdState): Pair<PlayerStateChangedEvent, AdState> {
            return Pair(event, adState)
        }
    }

    /**
     * Drops the leading pair and keeps the program, position and speed.
     */
    private object ProgramSpeedCombiner : Function4<Pair<*, *>, Program, Long, PlaybackSpeed, Triple<Program, Long, PlaybackSpeed>> {
        override fun apply(
            pair: Pair<*, *>,
            program: Program,
            currentPosition: Long,
            playbackSpeed: PlaybackSpeed
        ): Triple<Program, Long, PlaybackSpeed> {
            return Triple(program, currentPosition, playbackSpeed)
        }
    }

    /**
     * Same as ProgramSpeedCombiner, but for a PipAction; this is how the sound-only flow discards
     * its action.
     */
    private object PipProgramSpeedCombiner : Function4<PictureInPictureReceiver.PipAction, Program, Long, PlaybackSpeed, Triple<Program, Long, PlaybackSpeed>> {
        override fun apply(
            pair: PictureInPictureReceiver.PipAction,
            program: Program,
            currentPosition: Long,
            playbackSpeed: PlaybackSpeed
        ): Triple<Program, Long, PlaybackSpeed> {
            return Triple(program, currentPosition, playbackSpeed)
        }
    }

    /**
     * Passes only the PAUSE stage.
     */
    private object PauseFilter : Predicate<LifecycleStage> {
        override fun test(lifecycleStage: LifecycleStage): Boolean {
            return lifecycleStage == LifecycleStage.PAUSE
        }
    }

    /**
     * A Kotlin function type rather than an RxJava Predicate, unlike the filters around it; it
     * passes focused control modes.
     */
    private object FocusCheck : (ControlMode) -> Boolean {
        override fun invoke(playerStatus: ControlMode): Boolean {
            return playerStatus.isFocused()
        }
    }

    /**
     * Passes screen modes that are neither split-screen nor picture-in-picture.
     */
    private object NotSplitOrPipFilter : Predicate<ScreenMode> {
        override fun test(screenMode: ScreenMode): Boolean {
            return !(screenMode.isSplitOrPictureInPicture)
        }
    }

    /**
     * Passes true and drops false.
     */
    private object BooleanIdentity : Predicate<Boolean> {
        override fun test(bool: Boolean): Boolean {
            return bool
        }
    }

    // Passes while playback is wanted, the player is buffering or ready, and no ad is playing
    private object PlaybackReadyFilter : Predicate<Pair<PlayerStateChangedEvent, AdState>> {
        /**
         * With playWhenReady true, the player buffering and no ad, the result is true. The same
         * state while an ad plays gives false. With playWhenReady false, the result is false
         * whatever the player state.
         */
        override fun test(pair: Pair<PlayerStateChangedEvent, AdState>): Boolean {
            val (event, adState) = pair
            return event.playWhenReady && (event.isBuffering || event.isReady) && !adState.isAdPlaying
        }
    }

    /**
     * Passes only STOP actions; the bundle is not inspected.
     */
    private object StopActionFilter : Predicate<Pair<ActionReceiver.ActionType, Bundle?>> {
        override fun test(pair: Pair<ActionReceiver.ActionType, Bundle?>): Boolean {
            return pair.first == ActionReceiver.ActionType.STOP
        }
    }

    /**
     * Returns null when the action carries no Bundle. Bundle.getLong returns 0 for a missing key,
     * so a bundle without current_position reads as 0, not null.
     */
    private object PositionExtractor : (Pair<ActionReceiver.ActionType, Bundle?>) -> Long? {
        override fun invoke(pair: Pair<ActionReceiver.ActionType, Bundle?>): Long? {
            return pair.second?.getLong("current_position")
        }
    }

    /**
     * Keys only on the screen mode, the Quartet's first item.
     */
    private object PictureInPictureFilter : Predicate<Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>> {
        override fun test(quartet: Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>): Boolean {
            return quartet.first.isPictureInPicture
        }
    }

    /**
     * This is the filter for the sound-only flow in onAttachedToWindow.
     */
    private object SoundOnlyFunction : (PictureInPictureReceiver.PipAction) -> Boolean {
        override fun invoke(pipAction: PictureInPictureReceiver.PipAction): Boolean {
            return pipAction.isSoundOnly
        }
    }
}
