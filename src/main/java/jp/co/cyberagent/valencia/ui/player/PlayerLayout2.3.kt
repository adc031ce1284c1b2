package jp.co.cyberagent.valencia.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.ui.player.component.ActionExt
import jp.co.cyberagent.valencia.ui.player.component.PlayerProgramComponent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.isActiveControl
import jp.co.cyberagent.valencia.ui.player.state.isDisabled
import jp.co.cyberagent.valencia.ui.player.state.isEnded
import jp.co.cyberagent.valencia.ui.player.state.isHidden
import jp.co.cyberagent.valencia.ui.player.state.isPrepared
import jp.co.cyberagent.valencia.ui.player.view.BaseRelativeLayout
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController
import jp.co.cyberagent.valencia.ui.player.view.toBehaviorEvents
import jp.co.cyberagent.valencia.ui.player.view.toBehaviorUnits
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.extensions.Quadruple
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.autoDisposeOnDetach
import jp.co.cyberagent.valencia.util.extensions.isAutoRotateEnabled
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.isTablet
import jp.co.cyberagent.valencia.util.extensions.isTwo
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.removeRuleCompat
import jp.co.cyberagent.valencia.util.extensions.setPaddings
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout
import jp.co.cyberagent.valencia.util.view.ViewLifecycle
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.g
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

@SuppressLint("CheckResult")
abstract class PlayerLayout2 @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context) {

    protected lateinit var component: ActionExt
    protected lateinit var playerProgramComponents: PlayerProgramComponent
    private var activityCreatedLifecycleDisposables = CompositeDisposable()
    private var disposables = CompositeDisposable()
    private val viewLifecycle: ViewLifecycle
    private var googleCastAutoPlay = false
    private var castView: BaseRelativeLayout? = null
    protected lateinit var playerBehavior: PlayerSwipeController

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Detach and reattach both run this method. Clearing here disposes the lifecycle
        // subscription from the previous attach, so lifecycle events are not handled twice. The
        // container stays usable after clear().
        activityCreatedLifecycleDisposables.clear()

        // withLatestFrom drops any lifecycle event that arrives before status, program and cast
        // playback state have each emitted at least once. An early START can therefore be lost.
        getMainStore().activityLifecycle()
                .withLatestFrom(
                        getPlayerStore().playerStatus(),
                        getPlayerStore().program(),
                        getGoogleCastStore().castPlaybackState()
                ) { lifecycle, status, program, castPlaybackState ->
                    Quadruple(lifecycle, status, program, castPlaybackState)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (onLifecycle, status, programOptional, castPlaybackStateOptional) ->
                    val program = programOptional.value
                    val castPlaybackState = castPlaybackStateOptional.value
                    when (onLifecycle) {
                        LifecycleStage.CREATE -> run {
                            onActivityCreated()
                        }

                        LifecycleStage.START -> run {
                            // The status is applied before the early returns, so it is applied
                            // even when there is no program action or no program.
                            applyPlayerStatus(status)
                            if (getPlayerProgramAction() == null) {
                                return@subscribe
                            }
                            if (program == null) {
                                return@subscribe
                            }
                            // When the status reports isDisabled, playback is not restarted on
                            // START.
                            if (!status.isDisabled) {
                                playProgram(program, castPlaybackState)
                            }
                        }

                        LifecycleStage.STOP -> run {
                            onActivityStopped()
                            if (getPlayerProgramAction() != null) {
                                releaseProgram()
                            }
                        }

                        LifecycleStage.DESTROY -> run {
                            onActivityDestroyed()
                            // The release runs in a UI coroutine, so it finishes after this
                            // handler returns, not within it.
                            launch(UI) {
                                releasePlayer()
                            }
                        }
                    }
                }
                .addTo(activityCreatedLifecycleDisposables)

        // These listeners are set again on every attach, replacing the previous ones.
        playerBehavior.setOnExpandedListener { orientation ->
            launch(UI) {
                // awaitFirst suspends until screenMode emits. A locked screen ignores the
                // expansion entirely.
                if (getMainStore().screenMode().awaitFirst().isLocked()) {
                    return@launch
                }
                if (orientation.isTwo()) {
                    getPlayerAction().changeStatus(ControlMode.Initial)
                } else {
                    getPlayerAction().changeStatus(ControlMode.Normal())
                }
            }
        }

        playerBehavior.setOnNormalListener { direction: Int, moving: Boolean ->
            if (direction.isOne()) {
                getPlayerAction().changeStatus(ControlMode.Normal(moving))
            }
        }

        playerBehavior.setOnMinimizedListener {
            getPlayerAction().changeStatus(ControlMode.Disabled)
        }

        playerBehavior.setOnHiddenListener {
            getPlayerAction().changeStatus(ControlMode.Hidden)
        }

        getPlayerStore()
                .playerBehaviorEvent()
                .withLatestFrom(getMainStore().screenMode())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDetach(this).subscribe { (event, screen) ->
                    val (status, immediately, element) = event
                    when (status) {
                        is ControlMode.Normal, ControlMode.Initial -> {
                            playerBehavior.animateToNormal(element, !screen.isMini())
                        }
                        ControlMode.Disabled -> {
                            if (immediately) {
                                // On tablets an immediate minimize snaps with zero duration.
                                // Phones and non-immediate requests always use the default
                                // animation.
                                if (getContext().isTablet) {
                                    playerBehavior.animateToMini(duration = 0L)
                                } else {
                                    playerBehavior.animateToMini()
                                }
                            } else {
                                playerBehavior.animateToMini()
                            }
                            // After minimizing, orientation follows the sensor when auto-rotate is
                            // on; otherwise it is pinned to portrait.
                            getActivity().requestedOrientation = if (getContext().isAutoRotateEnabled) {
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                        ControlMode.Hidden -> {
                            playerBehavior.animateToHidden()
                        }
                    }
                }

        // One LayoutParams instance is shared by every subscription below, and rules added by one
        // handler stay on it. That is why each branch removes the opposite rule before adding its
        // own, and then reassigns the instance so the layout is requested again.
        val layoutParam = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        //画面回転（縦、横）
        getMainStore().orientation().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).autoDisposeOnDetach(this).subscribe {
            DisplayUtils.calculatePadding().run {
                playerBehavior.onOrientationChanged(it, left, right, bottom)
            }
            if (it.isTwo()) {
                val display = DisplayUtils.getRealDisplaySize()
                // fit the video to the width when the display is relatively tall, otherwise to the height
                if (display.y * getAspectRatio() > display.x) {
                    layoutParam.width = MATCH_PARENT
                    layoutParam.height = WRAP_CONTENT
                    getAspectRatioRelativeLayout().setPriorityDimension(AspectRatioRelativeLayout.Dimension.WIDTH)
                } else {
                    layoutParam.width = WRAP_CONTENT
                    layoutParam.height = MATCH_PARENT
                    getAspectRatioRelativeLayout().setPriorityDimension(AspectRatioRelativeLayout.Dimension.HEIGHT)
                }
            } else {
                layoutParam.width = MATCH_PARENT
                layoutParam.height = WRAP_CONTENT
                getAspectRatioRelativeLayout().setPriorityDimension(AspectRatioRelativeLayout.Dimension.WIDTH)
            }
            getAspectRatioRelativeLayout().layoutParams = layoutParam
        }

        // combineLatest emits only after all three streams have emitted. distinctUntilChanged
        // skips a triple equal to the previous one.
        Flowables.combineLatest(
                // 画面の向き（縦、横）
                getMainStore().orientation(),
                getMainStore().screenMode(),
                // プレイヤーの状態
                getPlayerStore().playerStatus()
        ).distinctUntilChanged()
                .f(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDetach(this).subscribe { (rotation, appScreen, status) ->
                    if (appScreen.isMini()) {
                        // Mini screen mode forces Ended whatever the orientation or status, and
                        // the return stops the rotation rules below from overriding it.
                        getPlayerAction().changeStatus(ControlMode.Ended)
                        return@subscribe
                    }

                    if (rotation.isTwo()) {
                        // In the isTwo orientation, Prepared or Ended becomes Initial. Other
                        // statuses fall through, and the isOne check cannot match them.
                        if (status.isPrepared || status.isEnded) {
                            getPlayerAction().changeStatus(ControlMode.Initial)
                            return@subscribe
                        }
                    }
                    if (rotation.isOne()) {
                        // In the isOne orientation, Hidden or Ended becomes Normal. All other
                        // statuses are left as they are.
                        if (status.isHidden || status.isEnded) {
                            getPlayerAction().changeStatus(ControlMode.Normal())
                        }
                    }
                }

        // Cast connection is sampled, not combined. A change in castConnected alone never re-runs
        // this handler, and nothing runs until castConnected has emitted once.
        Flowables.combineLatest(
                getPlayerStore().playerStatus(),
                getMainStore().orientation()
        ).distinctUntilChanged()
                .withLatestFrom(getGoogleCastStore().castConnected()) { (status, rotation), isCasting ->
                    Triple(status, rotation, isCasting)
                }
                .observeOn(AndroidSchedulers.mainThread()).autoDisposeOnDetach(this).subscribe { (mode, rotation, isCasting) ->
            when (mode) {
                is ControlMode.Normal -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = readStatusBarHeight(), left = 0, right = 0)

                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().expand()
                    // While the player is being dragged, no controls are shown. The cast view
                    // replaces the controller when a cast session exists.
                    if (!mode.moving) {
                        if (isCasting) {
                            getCastView()?.show()
                        } else {
                            getControllerView().show()
                        }
                    }

                    getPlayerProgramAction()?.setVisibility(false)
                    launch(UI) {
                        // The volume view appears only when both checks pass. Because it runs
                        // inside a coroutine, it shows after the rest of this branch.
                        if (this@PlayerLayout2.hasQuestionnaire()) {
                            if (this@PlayerLayout2.checkPlayable()) {
                                getVolumeView()?.show(true, false)
                            }
                        }
                    }
                }
                ControlMode.Initial -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = 0, left = 0, right = 0)

                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().expand()
                    if (isCasting) {
                        getCastView()?.show()
                    } else {
                        getControllerView().show()
                    }
                    launch(g) {
                        // Program visibility is restored from the store's first value. A missing
                        // store or action skips this silently.
                        getPlayerProgramStore()?.visibility()?.awaitFirst()?.let { visible ->
                            getPlayerProgramAction()?.setVisibility(visible)
                        }
                    }
                    launch(UI) {
                        if (this@PlayerLayout2.hasQuestionnaire()) {
                            if (this@PlayerLayout2.checkPlayable()) {
                                getVolumeView()?.show(true, false)
                            }
                        }
                    }
                }
                ControlMode.Disabled -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = readStatusBarHeight(), left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().collapse()
                    // Disabled and Ended hide every overlay and collapse the ad view. The optional
                    // views are skipped when absent.
                    getControllerView().hide(false, false)

                    getCastView()?.also {
                        it.hide(false, false)
                    }
                    getControlsView()?.also { controls ->
                        controls.hide(false, false)
                    }
                    getVolumeView()?.also { volume ->
                        volume.hide(false, false)
                    }
                    getPlaybackView()?.also { playback ->
                        playback.hide(false, false)
                    }

                    getPlayerProgramAction()?.setVisibility(false)
                }
                ControlMode.Ended -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = if (rotation.isOne()) readStatusBarHeight() else 0, left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    getAdVideoView().collapse()
                    getControllerView().hide(false, false)

                    getCastView()?.also {
                        it.hide(false, false)
                    }
                    getControlsView()?.also { controls ->
                        controls.hide(false, false)
                    }
                    getVolumeView()?.also { volume ->
                        volume.hide(false, false)
                    }
                    getPlaybackView()?.also { playback ->
                        playback.hide(false, false)
                    }
                    getPlayerProgramAction()?.setVisibility(false)
                }
                ControlMode.Hidden -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = 0, left = 0, right = 0)

                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.CENTER_IN_PARENT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    getAspectRatioRelativeLayout().layoutParams = layoutParam
                    launch(UI) {
                        // Hidden and any unlisted mode only reset the layout and hide the preview
                        // image. Overlay visibility is left untouched.
                        hidePreviewImage()
                    }
                }
                else -> {
                    //プレイヤービューのパディング調整
                    setPaddings(this, bottom = 0, top = 0, left = 0, right = 0)
                    layoutParam.run {
                        removeRuleCompat(this, RelativeLayout.CENTER_IN_PARENT)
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
                .c(200L, TimeUnit.MILLISECONDS)
                .withLatestFrom(getPlayerStore().playerStatus(), getGoogleCastStore().castConnected()) { state, status, isCasting ->
                    Triple(state, status, isCasting)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDetach(this).subscribe { (state, status, hasCastSession) ->
                    when (state) {
                        PlayerSwipeController.DragState.NORMAL_TO_MINI -> {
                            // Each view is passed its own current visibility when hidden. Views
                            // that are absent are skipped.
                            getControllerView().also { controller ->
                                controller.hide(controller.isVisible, false)
                            }
                            getCastView()?.also { cast ->
                                cast.hide(cast.isVisible, false)
                            }
                            getControlsView()?.also { controls ->
                                controls.hide(controls.isVisible, false)
                            }
                            getPlaybackView()?.also { playback ->
                                playback.hide(playback.isVisible, false)
                            }
                            getVolumeView()?.also { volume ->
                                volume.hide(volume.isVisible, false)
                            }
                            getAdVideoView().collapse()
                        }
                        PlayerSwipeController.DragState.NONE -> {
                            // On release, controls come back only when the status isActiveControl.
                            // The ad view expands at once, while volume and cast follow from the
                            // coroutine.
                            if (status.isActiveControl) {
                                launch(UI) {
                                    if (this@PlayerLayout2.hasQuestionnaire()) {
                                        if (this@PlayerLayout2.checkPlayable()) {
                                            getVolumeView()?.show(true, false)
                                        }
                                    }
                                    if (hasCastSession) {
                                        getCastView()?.show()
                                    }
                                }
                                getAdVideoView().expand()
                            }
                        }
                        else -> {
                        }
                    }
                }

        //クリックの振り分けのハンドリング
        playerBehavior.toBehaviorUnits()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(getPlayerStore().playerStatus()) { _, playerStatus -> playerStatus }
                .filter { playerStatus ->
                    if (playerStatus.isActiveControl)
                        // A tap passes only in an active-control status, and only when the cast
                        // view is gone or absent (null counts as gone).
                        getCastView()?.isGone ?: true
                    else
                        false
                }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDetach(this)
                .subscribe {
                    launch(UI) {
                        // When consumeClick returns true, the tap is taken and the controller is
                        // not toggled.
                        if (this@PlayerLayout2.consumeClick()) return@launch
                        // Each tap toggles the controller between shown and hidden.
                        if (getControllerView().isVisible) {
                            getControllerView().hide()
                        } else {
                            getControllerView().show()
                        }
                    }
                }
    }
}
