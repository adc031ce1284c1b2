/*
 * Plays a channel's pickup program inline as a feed view, building its own player components when
 * attached and tearing them down when detached. On attach it runs prepare, then
 * observeMessageType, then awaits player creation on the UI thread before starting the progress
 * timer. The subscriptions made in observeMessageType fade the preview in or out with playback
 * state, open the shared player on a tap at the current position, and pause or resume this
 * playback from the shared player's status and the main lifecycle events. On detach the last
 * playback position is written back into program as its resume time, the player is released and
 * the preview image is cleared.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotterknife.bindView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.view.clicks
import dagger.MembersInjector
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter as PlayerAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding as PlayerStore
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController as SimplePlayerSystemStore
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPickupStore
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPlayerComponents
import jp.co.cyberagent.valencia.ui.channel.presenter.PlayerController as ChannelPresenter
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl as MainStore
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus as MessageType
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerMessageView
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.playTogetherNonNull
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout
import kotlinx.coroutines.experimental.Unconfined
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirstOrNull

class ChannelPickupPlayerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PlayerMessageView(context, attrs, defStyle) {
    /**
     * Used only by injectPlayerComponents to fill playerComponents. Being lateinit, calling
     * injectPlayerComponents before this view itself is injected throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var playerComponentsInjector: MembersInjector<ChannelPlayerComponents>
    override val messageText: TextView by bindView(R.id.messageText)
    override val messageLayout: RelativeLayout by bindView(R.id.messageLayout)
    override val playerView: PlayerView by bindView(R.id.playerView)
    override val statusImage: ImageView by bindView(R.id.statusImage)
    private val previewImage: ImageView by bindView(R.id.previewImage)
    private val aspectRatioRelativeLayout: AspectRatioRelativeLayout by bindView(R.id.aspectRatioRelativeLayout)

    @Inject lateinit var playerAction: PlayerAction

    @Inject lateinit var playerStore: PlayerStore

    @Inject lateinit var systemStore: SimplePlayerSystemStore

    @Inject lateinit var mainStore: MainStore

    /**
     * Holds the same controller object that prepare assigns to videoAction, kept with its channel
     * type so the progress timer and playbackControl can be reached. It stays null until prepare
     * runs.
     */
    private var channelPresenter: ChannelPresenter? = null

    /**
     * Holds the same store object as videoStore. While it is null, observeMessageType sets up none
     * of its own subscriptions.
     */
    private var channelPickupStore: ChannelPickupStore? = null

    /**
     * One instance per view, reused on every attach, so its injected members survive detach and
     * reattach.
     */
    private val playerComponents = ChannelPlayerComponents()

    private val glideRequests = GlideApp.with(context)

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.channel_pickup_program_player_layout, this, true)
    }

    fun injectPlayerComponents() {
        playerComponentsInjector.injectMembers(playerComponents)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        prepare()
        observeMessageType()
        // The progress timer starts only once the suspending awaitPlayerCreated returns on the
        // main thread.
        launch(UI) { awaitPlayerCreated() }
    }

    override fun onDetachedFromWindow() {
        // Milliseconds are truncated to whole seconds, e.g. 90500 ms becomes a resumeTime of 90.
        // If the store is null or emits nothing, program keeps its old resume time.
        launch(Unconfined) {
            // 前のポジションを保存.
            channelPickupStore
                    ?.playbackPosition()
                    ?.awaitFirstOrNull()
                    ?.let { position ->
                        program = program?.run { copy(attribute = attribute.copy(resumeTime = TimeUnit.MILLISECONDS.toSeconds(position).toInt())) }
                    }
        }
        releasePlayer()
        resetMessage()
        clearPreviewImage()
        super.onDetachedFromWindow()
    }

    override fun prepare() {
        // Already prepared on attach (bind() prepares again): the player the view was attached to stays.
        if (videoAction != null) return
        // initialize runs before store observation starts. A null store skips observe, and prepare
        // still assigns the null.
        val components =
                playerComponents.apply {
                    initialize(context)
                    store?.observe()
                }
        // The controller and store go both into the base fields and into the channel-typed fields,
        // so both paths drive the same objects.
        videoAction = components.playerController
        videoStore = components.store
        simplePlayerSystemStore = systemStore
        channelPresenter = components.playerController
        channelPickupStore = components.store
    }

    override suspend fun awaitPlayerCreated() {
        super.awaitPlayerCreated()
        channelPresenter?.startProgressTimer()
    }

    override fun observeMessageType() {
        super.observeMessageType()
        // Controls stay hidden, and until playback is ready a play icon overlays the preview.
        hideControls()
        val channelPickupStore = channelPickupStore ?: return
        messageLayout.show()
        statusImage.show()
        statusImage.setImageResource(R.drawable.ic_play)
        // distinctUntilChanged stops identical repeated states from restarting the fade
        // animations.
        channelPickupStore.playerState()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this)
                .subscribe {
                    // READY removes the preview overlay. ENDED brings it back with a replay icon
                    // and stops the timer. All other playback states change nothing.
                    when (it.playbackState) {
                        Player.STATE_READY -> fadeOutPreview()
                        Player.STATE_ENDED -> {
                            fadeInWithStatusIcon(R.drawable.ic_replay)
                            channelPresenter?.stopProgressTimer()
                            // 終わったら最初から.
                            program = program?.run { copy(attribute = attribute.copy(resumeTime = 0)) }
                        }
                        else -> Unit
                    }
                }
                .addTo(playerCreatedLifecycleDisposable)

        // Taps become a Flowable keeping only the latest one. withLatestFrom emits only after both
        // the current program and the position have emitted, so taps made earlier are dropped.
        // ProgramPositionCombiner discards the tap value.
        aspectRatioRelativeLayout.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                        channelPickupStore.currentProgram().unwrapPresentFlowable(),
                        channelPickupStore.playbackPosition(),
                        ProgramPositionCombiner()
                )
                .subscribe { (it, position) ->
                    it ?: return@subscribe

                    // 押されたときに座標をとれるように.
                    val location = IntArray(2).also(previewImage::getLocationOnScreen)

                    // The tapped program is passed with its resume time in seconds, e.g. a
                    // position of 12345 ms gives 12. The preview's on-screen position and width
                    // are passed as the shared-element origin in IN_FEED mode.
                    playerAction.launch(
                            it.copy(attribute = it.attribute.copy(resumeTime = TimeUnit.MILLISECONDS.toSeconds(position).toInt())),
                            PlayerSharedElement(location[0], location[1], previewImage.width, DisplayMode.IN_FEED)
                    )
                }
                .addTo(playerCreatedLifecycleDisposable)

        // Pause or resume the pickup playback according to the shared player's status.
        playerStore
                .playerStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Normal is matched by type, while the other modes are matched by equality.
                    // Modes that mean the shared player is in use pause this playback, and Hidden
                    // or Disabled resume it.
                    when (it) {
                        is ControlMode.Normal,
                        ControlMode.Initial,
                        ControlMode.Ended -> channelPresenter?.playbackControl?.pause()
                        ControlMode.Hidden,
                        ControlMode.Disabled -> channelPresenter?.playbackControl?.play()
                        else -> Unit
                    }
                }
                .addTo(playerCreatedLifecycleDisposable)

        mainStore
                .events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only RESUME and PAUSE act. Other lifecycle stages leave playback as it is.
                    when (it) {
                        LifecycleStage.RESUME -> channelPresenter?.playbackControl?.play()
                        LifecycleStage.PAUSE -> channelPresenter?.playbackControl?.pause()
                        else -> Unit
                    }
                }
                .addTo(playerCreatedLifecycleDisposable)
    }

    /**
     * A no-op, so message types reported through the base never change this view. Its overlay is
     * driven only by the playback-state subscription.
     */
    override fun updateMessageType(messageType: MessageType) = Unit

    /**
     * The progress timer is stopped before the base releases the player.
     */
    override fun releasePlayer() {
        channelPresenter?.stopProgressTimer()
        super.releasePlayer()
    }

    /**
     * Does nothing when program or its thumbnail URL is null.
     */
    fun bindProgramThumbnail() {
        val thumbnailUrl = program?.suitableThumbnailUrl ?: return
        thumbnailUrl.loadPlayerPreview(previewImage)
    }

    /**
     * Run on detach, so a reattached view does not show the previous program's preview.
     */
    fun clearPreviewImage() {
        glideRequests.clear(previewImage)
    }

    /**
     * Together with the isVisible check in fadeInWithStatusIcon, this guard makes fade-out and
     * fade-in alternate rather than restart. Over 700 ms the background turns transparent at once,
     * and all three overlay views are hidden at the end.
     */
    private fun fadeOutPreview() {
        if (previewImage.isGone) return

        AnimatorSet()
                .playTogetherNonNull(
                        previewImage.alphaAnimator(1f, 0f),
                        messageLayout.alphaAnimator(1f, 0f),
                        previewImage.alphaAnimator(1f, 0f)
                )
                .apply { duration = 700 }
                .addAnimatorListener(
                        onStart = { messageLayout.setBackgroundColor(Color.TRANSPARENT) },
                        onEnd = {
                            previewImage.hide()
                            messageLayout.hide()
                            statusImage.hide()
                        }
                )
                .start()
    }

    /**
     * Over 300 ms, and only while the preview is not visible. At the start the icon and black
     * background are set and all three views are shown, so the alpha animation has visible
     * targets.
     */
    private fun fadeInWithStatusIcon(@DrawableRes iconRes: Int) {
        if (previewImage.isVisible) return

        AnimatorSet()
                .playTogetherNonNull(
                        previewImage.alphaAnimator(0f, 1f),
                        messageLayout.alphaAnimator(0f, 1f),
                        previewImage.alphaAnimator(0f, 1f)
                )
                .apply { duration = 300 }
                .addAnimatorListener(onStart = {
                    statusImage.setImageResource(iconRes)
                    messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                    previewImage.show()
                    messageLayout.show()
                    statusImage.show()
                })
                .start()
    }
}
