/*
 * Implements a player control overlay that inflates its own layout, binds each control by view ID
 * and wires click and stream subscriptions on top of the shared base view it extends. The lateinit
 * actions and stores must be assigned before the bind and subscribe methods run, because those
 * methods read them straight away. bindPlayerProgramComponents keeps the cast-video button's
 * visibility in step with the cast state and the current program. subscribeStreams turns a tap on
 * the background icon into a playback request that carries the latest program, position and speed.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import android.annotation.TargetApi
import android.content.Context
import android.support.v7.app.MediaRouteButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.CompoundIconMarqueeTextView
import kotterknife.bindView

/**
 * プレイヤーのコントローラー用View
 */
class PlayerControllerView : PlayerControllerView2 {
    override lateinit var dialogAction: DialogLauncherImpl

    override lateinit var mainAction: MainActionsImpl

    override lateinit var mainStore: MainOutputsImpl

    override lateinit var followingsAction: FollowAction

    override lateinit var googleCastAction: CastPlayer

    override lateinit var googleCastStore: CastStatusPresenter

    override lateinit var playerAction: ProgramPlayerPresenter

    override lateinit var playerStore: PlayerBinding

    override lateinit var systemStore: VideoQualityController

    override lateinit var userStore: AccountStreams

    /**
     * Not part of the overridden contract; it is read only by the background-icon click handler,
     * so it must be set before that click fires.
     */
    lateinit var backgroundPlayerServiceAction: PlaybackController

    /**
     * bindView resolves each view lazily on first access, so these properties work only after the
     * layout in init has been inflated into this view.
     */
    override val cancelIcon: ImageView by bindView(R.id.cancelIcon)
    override val castButton: MediaRouteButton by bindView(R.id.mediaRouteButton)
    override val castVideoButton: TextView by bindView(R.id.castVideoButton)
    override val currentTime: TextView by bindView(R.id.currentTime)
    override val fullScreenIcon: ImageView by bindView(R.id.fullScreenIcon)
    override val landscapeCommentIcon: ImageView by bindView(R.id.landscapeCommentIcon)
    override val liveCurrentTime: TextView by bindView(R.id.liveCurrentTime)
    override val liveStatusLayout: LinearLayout by bindView(R.id.liveStatusLayout)

    override val liveSyncIcon: ImageView by bindView(R.id.liveSyncIcon)
    override val liveIcon: CompoundIconTextView by bindView(R.id.liveICon)
    override val watchCount: CompoundIconTextView by bindView(R.id.programViewCount)
    override val commentCount: CompoundIconTextView by bindView(R.id.programCommentCount)

    override val playBackSpeedIcon: ImageView by bindView(R.id.playBackSpeedIcon)
    override val programTitle: CompoundIconMarqueeTextView by bindView(R.id.programTitle)
    override val landscapeSeekBar: PlayerSeekBarView2 by bindView(R.id.landscapeSeekBar)
    override val seekLayout: RelativeLayout by bindView(R.id.seekLayout)
    override val backgroundIcon: ImageView by bindView(R.id.backgroundIcon)

    override val shareIcon: ImageView by bindView(R.id.shareIcon)
    override val totalTime: TextView by bindView(R.id.totalTime)
    override val controllerLayout: RelativeLayout by bindView(R.id.controllerLayout)
    override val playPauseButton: ImageView by bindView(R.id.playPauseButton)
    override val rewindButton: ImageView by bindView(R.id.rewindButton)
    override val fastForwardButton: ImageView by bindView(R.id.fastForwardButton)
    override val settingIcon: ImageView by bindView(R.id.settingIcon)

    /**
     * JvmOverloads also produces the one- and two-argument constructors, which layout inflation
     * and code construction need.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    /**
     * The four-argument View constructor only exists from API 21, which is why this constructor is
     * annotated for that level.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttrs, defStyleRes)

    /**
     * Runs after whichever constructor's super call, so every creation path inflates the same
     * layout and installs the cancel listener.
     */
    init {
        // With attachToRoot set to true, the inflated children become children of this view, which
        // the lazy bindView lookups need.
        LayoutInflater.from(context).inflate(R.layout.player_controller_view, this, true)
        setBackgroundResource(R.drawable.player_controller_view_bg)
        // The lambda reads playerAction only when it runs, so that property may be assigned after
        // construction, as long as it is set before the first tap.
        cancelIcon.setThrottledClickListener {
            playerAction.launch(ControlMode.Disabled, context.isLandscape)
        }
    }

    /**
     * The component must be a PlayerComponent, otherwise this cast throws ClassCastException.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachControllerView(this)
        // Runs after the component has received this view and before the superclass binding.
        googleCastAction.attachMediaRouteButton(castButton)
        super.bindSnsComponent(component)
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        super.bindPlayerProgramComponents(playerProgramComponents)
        // If playerProgramStore is null, nothing is subscribed and the cast-video button keeps its
        // current visibility.
        playerProgramStore?.let {
            // combineLatest emits only once both sources have emitted. Prepending the first
            // present program lets a result appear before programStream emits its own value.
            val castPlayStatusThenProgramFlowable = Flowables.combineLatest(
                googleCastStore.goCastState,
                it.programStream.startWith(it.programOptionalStream.unwrapPresentFlowable().take(1))
            )
            // Shows or hides the button on the main thread because it changes a view. The
            // subscription is tied to createdLifecycleDisposables.
            castPlayStatusThenProgramFlowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (castPlayStatus, program) ->
                    // 1: no cast device available, 4: connected
                    when (castPlayStatus) {
                        1 -> castVideoButton.hide()
                        // This is the only branch that can show the button. For example, with cast
                        // state 4 and a program whose isPlayable is false, the button is hidden.
                        4 -> {
                            if (program.isPlayable) { castVideoButton.show() }
                            else { castVideoButton.hide() }
                        }
                        else -> castVideoButton.hide()
                    }
                }
                .addTo(createdLifecycleDisposables)
        }
    }

    override fun subscribeStreams() {
        super.subscribeStreams()
        playerProgramStore?.let {
            // DROP discards taps that arrive while downstream is busy. withLatestFrom ignores taps
            // until the program, position and speed streams have all emitted at least once.
            backgroundIcon
                .clicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(it.programOptionalStream.unwrapPresentFlowable(), it.currentPosition, it.playbackSpeedStream) { _, program, time, speed ->
                    Triple(program, time, speed)
                }
                .subscribe { (program, time, speed) ->
                    hide(true, false)
                    // A non-archive program is passed unchanged. For an archive program, the
                    // position in milliseconds is truncated to whole seconds, so 90500 becomes 90,
                    // and copied into the attribute's first parameter before playInApp is called.
                    backgroundPlayerServiceAction.playInApp(if (program.isArchive.not()) program else program.copy(attribute = program.attribute.copy(TimeUnit.MILLISECONDS.toSeconds(time).toInt())), true, speed)
                }
                .addTo(resumedLifecycleDisposables)
        }
    }
}
