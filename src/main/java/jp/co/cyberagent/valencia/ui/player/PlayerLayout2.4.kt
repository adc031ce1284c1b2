package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.widget.RelativeLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.player.state.hideOverlayView
import jp.co.cyberagent.valencia.ui.player.state.interactivePlayer
import jp.co.cyberagent.valencia.ui.player.state.playProjectMovie
import jp.co.cyberagent.valencia.ui.player.view.BaseRelativeLayout
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController
import jp.co.cyberagent.valencia.ui.util.image.ImageLoader
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.setPaddings
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapOptional
import jp.co.cyberagent.valencia.util.view.RankingPagerAdapter
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

abstract class PlayerLayout2 @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
  protected var playerProgramStore: PlayerViewModel? = null
  protected lateinit var playerBehavior: PlayerSwipeController
  private lateinit var castView: BaseRelativeLayout
  private lateinit var viewLifecycle: RankingPagerAdapter
  private var overlayDisposable = CompositeDisposable()
  private var compositeDisposable = CompositeDisposable()
  private var activityCreatedLifecycleDisposables = CompositeDisposable()
  private var activityStartedLifecycleDisposables = CompositeDisposable()
  private var disposables = CompositeDisposable()
  protected lateinit var playerProgramComponents: PlayerController
  protected lateinit var component: Action

  /**
   * Releases the stores and every subscription group before the superclass detaches. Disposed
   * groups are not recreated here.
   */
  override fun onDetachedFromWindow() {
    playerStore.clear()
    playerProgramStore?.unbind()
    googleCastStore.release()
    compositeDisposable.dispose()
    activityCreatedLifecycleDisposables.dispose()
    activityStartedLifecycleDisposables.dispose()
    disposables.dispose()
    super.onDetachedFromWindow()
  }

  protected open fun bindLoadedProgram() {
    autoDisposeFlowableOnDetach(
        playerStore.loadedProgram().withLatestFrom(
            playerStore.programLoads, googleCastStore.observeStatus(),
            playerStore.playerStatus(), systemStore.videoQuality()
        ) { programEvent, program, cwr, playerStatus, playerMode ->
          Quintet(programEvent, program, cwr, playerStatus, playerMode)
        }.observeOn(AndroidSchedulers.mainThread()), this)
        .subscribe {
          // The program is the latest value of programLoads, which may be empty. It is compared
          // with the program that was just loaded.
          val (programEvent, program, castWithRequest, playerStatus, playerMode) = it
          val currentProgram = programEvent.program
          val loadedProgram = program.orNull
          val castState = castWithRequest.orNull
          // This is set before the early return, so it applies even when the same program is
          // reloaded.
          googleCastAutoPlay = true
          // The same program is already loaded in the same state
          if (currentProgram.id == loadedProgram?.id &&
              loadedProgram!!.isEqualState(currentProgram)
          ) {
            // If the program is unchanged, no player components are rebuilt. Only the status is
            // restored, and the overlay is hidden when resuming from background.
            if (!playerStatus.interactivePlayer) playerAction.updateStatus(ControlMode.Playing())
            if (currentProgram.attribute.fromBackground) {
              controllerView.hideOverlay()
              resumeFromBackground(currentProgram)
            }
            return@subscribe
          }
          // The preview image shows only when the overlay is hidden and there is no resume time.
          // Any other preview type shows the image without loading one.
          if (playerStatus.hideOverlayView && currentProgram.attribute.resumeTime == null) {
            previewImage.show()
            when (programEvent.sharedElement?.previewType) {
              DisplayMode.THUMBNAIL, DisplayMode.PICK_UP ->
                ImageLoader.loadProgramThumbnail(currentProgram, previewImage, true)
              DisplayMode.IN_FEED -> currentProgram.suitableThumbnailUrl?.let {
                ImageLoader.loadImage(
                    it, previewImage, true)
              }
            }
          } else {
            previewImage.hide()
          }

          // Page 1 is used only for an on-air program with comments enabled. Every other program
          // opens on page 0.
          viewPager.currentItem =
              if (currentProgram.isOnAir && !currentProgram.isDisabledComment) 1 else 0
          // This runs in a UI coroutine because the orientation read below suspends.
          launch(UI) {
            // The previous preview is hidden only when components from an earlier program exist.
            if (playerProgramStore != null) hidePreviewImage()
            val components = playerProgramComponents
            components.create()
            playerProgramAction = components.playerModel
            playerProgramStore = components.playerStatus
            overlayViews.forEach { overlay -> overlay.bindPlayerProgramComponents(components) }
            programOverlayView?.bindProgram(components, currentProgram.id)
            commentView.bindPlayerProgramComponents(components)
            informationView.bind(components, currentProgram.id)
            portraitSeekBar.bindComponents(components)
            playerProgramAction!!.attachPlayerView(playerView)
            playerProgramStore!!.observe(
                currentProgram.id, currentProgram.requiredProjectBonus?.requiredProject?.id)
            bindProgram(currentProgram)
            bindProgram(currentProgram, castState)
            playerProgramAction!!.requestAds(currentProgram, "appOther")
            // The player is prepared before playUrl, which applies the bitrate limit from the
            // sampled video quality.
            playerProgramAction!!.preparePlayer(currentProgram)
            playerProgramAction!!.playUrl(playerMode.limitBitrate)
            if (playerStatus.playProjectMovie) {
              controllerView.hideOverlay()
            } else {
              // This suspends until orientation emits, so the padding and status update wait for
              // it.
              val orientation = mainStore.orientation().awaitFirst()
              if (orientation.isOne()) {
                setPaddings(
                    0, readStatusBarHeight(),
                    0, 0
                )
              } else {
                setPaddings(0, 0, 0, 0)
              }

              playerAction.updateStatus(ControlMode.Playing(), sharedElement = programEvent.sharedElement)
            }
            playerProgramAction?.clearTopic()
          }
          AppTracking.trackProgramScreen(currentProgram)
        }

    // With DROP, clicks are discarded while downstream is busy. Clicks before any program has
    // loaded are ignored.
    autoDisposeFlowableOnDetach(
        subscriptionLayout.buttonClicks().toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(playerStore.programLoads.unwrapOptional()) { _, program -> program }
            .observeOn(AndroidSchedulers.mainThread()),
        this
    ).subscribe { program ->
      if ((program.isSupport && program.requiredProjectBonus?.isClosed == false) ||
          (program.isSubscriptionOrSupport && program.requiredProjectBonus?.isClosed == false)) {
        val projectId = program.requiredProjectBonus?.requiredProject?.id
        // If there is no project id, the click does nothing.
        if (projectId != null) {
          playStream(projectId)
          playerAction.updateStatus(ControlMode.Loading)
          program.channel?.let { AppTracking.trackNotSupporterProjectFundClick(it, program, projectId) }
        }
      } else if (program.isSubscriptionOrSupport && program.requiredProjectBonus?.isClosed == true || program.isSubscription) {
        val channel = program.channel
        if (channel != null) {
          (activity as? FragmentActivity)?.let { app ->
            dialogAction.showSubscriptionDialog(app, channel, program)
          }
          // Tracking still runs when the activity is not a FragmentActivity and no dialog is
          // shown.
          AppTracking.trackSubscriptionClick(
              channel,
              if (program.isFreeTrial) "freeToSub" else "program",
              program)
        }
      }
    }
  }

  protected open fun applyPlayerStatus(playerStatus: ControlMode) {
    // clear is used instead of dispose, so the group stays reusable. It also drops the previous
    // video-quality subscription, so playUrl is not called twice for one quality change.
    compositeDisposable.clear()
    autoDisposeFlowableOnDetach(
        systemStore.videoQuality().withLatestFrom(systemStore.connectivity(),
            googleCastStore.observeStatus()
        ) { videoQuality, connectivity, castState ->
          Triple(videoQuality, connectivity, castState)
        }.observeOn(AndroidSchedulers.mainThread()), this).subscribe { (videoQuality, _, _) ->
      playerProgramAction?.playUrl(videoQuality.limitBitrate)
    }.addTo(compositeDisposable)
    playerBehavior.toPlayerMode(playerStatus)
  }

  private fun disposeVideoQualitySubscription() {
    compositeDisposable.clear()
  }

  private fun stopPlayback() {
    playerAction.setStatus(ControlMode.Hidden)
    // After dispose, anything later added to overlayDisposable is disposed immediately.
    overlayDisposable.dispose()
  }

  companion object
}
