/*
 * Shows a player's in-stream video ads over the program and turns ad-player events into ad states,
 * tracking calls and new ad requests. Once bindPlayerProgramComponents hands over the presenter
 * and view model, each ad-time emission is joined with the latest user, program and ad ID and
 * becomes a loadAdRequest call. subscribeStreams then handles ad events and ad errors on the main
 * thread. STARTED shows the overlay, and ALL_ADS_COMPLETED hides it and then either waits five
 * seconds for the next ad in an ad slot or marks the ads finished. Two disposable sets keep the
 * ad-time subscription apart from the ad-event ones, and one pending timer holds the next
 * scheduled request.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.co.cyberagent.valencia.util.extensions.isLandscape
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.ALL_ADS_COMPLETED
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.FIRST_QUARTILE
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.LOADED
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.SKIPPED
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.STARTED
import com.google.android.exoplayer2.ui.PlayerView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.withLatestFrom

import java.util.concurrent.TimeUnit

import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.VideoMetadata
import jp.co.cyberagent.valencia.data.model.VideoMetadataType
import jp.co.cyberagent.valencia.data.model.isAd
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.toSextuple
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.isGone

import kotterknife.bindView

/**
 * Subclasses supply the four abstract stores at the end, while the presenter and view model arrive
 * only through bindPlayerProgramComponents.
 */
abstract class AdVideoView : RelativeLayout, PlayerOverlay {

    private val adUiContainer: FrameLayout by bindView(R.id.adUiContainer)
    private val cancelIcon: ImageView by bindView(R.id.cancelIcon)
    private val playerView: PlayerView by bindView(R.id.adPlayerView)

    /**
     * Kotlin's lazy runs this once and also caches a null result, so if no device ID is available
     * on first use, every later ad emission is ignored for the life of this view.
     */
    private val caBaseId: String? by lazy { ParrotBase.to().deviceId }

    /**
     * Holds only the ad-time subscription from bindPlayerProgramComponents; it is cleared on
     * rebind, on detach and in disposeCreatedLifecycle.
     */
    private val programDisposables = CompositeDisposable()
    /**
     * Holds the ad-event and ad-error subscriptions from subscribeStreams; resetComments clears it
     * to stop them without releasing the ad player.
     */
    private val adDisposables = CompositeDisposable()

    open var playerProgramStore: PlayerViewModel? = null
    open var playerProgramAction: PlayerPresenter? = null

    /**
     * True only while a fade on the ad UI container runs: each fade sets it on start and clears it
     * on end, and the next fade reads it to start from the current alpha.
     */
    private var adVisible: Boolean = false
    /**
     * The single scheduled next-ad or retry timer; each new schedule, detach and resetComments
     * dispose the old one first, so at most one delayed request is pending.
     */
    private var pendingDisposable: Disposable? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The four-argument super constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Must come before any bindView field is read, since those fields look up children of this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.player_ad_video_view, this, true)

        setBackgroundColor(ContextCompat.getColor(context, R.color.black))

        // Starts hidden; the first show call comes from a STARTED ad event.
        visibility = View.GONE
        // The abstract playerAction is read only on click, after subclass construction has
        // finished; reading it directly in init would run before subclass initializers.
        cancelIcon.setThrottledClickListener {
            playerAction.launch(ControlMode.Disabled, context.isLandscape)
        }
    }

    /**
     * Ads are paused before the subscriptions go. These sets are cleared, not disposed, so
     * subscriptions added to them after a later attach still run.
     */
    override fun onDetachedFromWindow() {
        playerProgramAction?.pauseAds()
        programDisposables.clear()
        adDisposables.clear()
        // Disposing the timer outright keeps a scheduled next-ad request or retry from firing
        // after detach.
        pendingDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The presenter gets its own copy from MotionEvent.obtain rather than the event the
        // framework reuses, and returning super's result leaves touch interception unchanged.
        playerProgramAction?.run { onTouch(MotionEvent.obtain(ev)) }
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramAction = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus

        // Set up before the ad-time subscription starts, so the first loadAdRequest already has a
        // player view and container.
        playerProgramAction?.setupAdPlayer(context, playerView, adUiContainer)

        playerProgramStore?.run {
            // Clearing first makes a rebind replace the old subscription instead of adding a
            // second one that would issue duplicate requests.
            programDisposables.clear()
            val currentInStreamAdRequest = adTimeStream

            // withLatestFrom passes an ad-time emission only after user, program and ad ID have
            // each emitted at least once; earlier ad times are dropped, and changes to the other
            // three alone trigger nothing.
            val disposable = currentInStreamAdRequest.withLatestFrom(userStore.currentUser().unwrapPresentFlowable(),
                    playerStore.programLoads().unwrapPresentFlowable(),
                    systemStore.adId().unwrapPresentFlowable(),
                    { adRequestPair, user, program, adId ->
                        Quartet(adRequestPair, user.id, program, adId)
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this@AdVideoView)
                    .subscribe {
                        val baseId = caBaseId ?: return@subscribe
                        // The pair's first element is the request; the Quartet order is pair, user
                        // ID, program, ad ID, and loadAdRequest takes request, program, base ID,
                        // user ID, ad ID.
                        playerProgramAction?.loadAdRequest(it.first.first, it.third, baseId, it.second, it.fourth)
                    }
            disposable.addTo(programDisposables)
        }
    }

    override fun subscribeStreams() {
        playerProgramAction?.hideQuestionnaire()

        playerProgramStore?.run {
            // Cleared so that a repeated call does not handle each ad event twice.
            adDisposables.clear()

            // LOADED event kept until all ads complete
            var currentEvent: AdEvent? = null
            // Both flags live in this call's closure, so each subscribeStreams call starts fresh
            // and shares them only with its own subscription.
            var skipped = false

            // The metadata type starts as PROGRAM, so an ad event that comes before any metadata
            // counts as outside an ad slot instead of being dropped by withLatestFrom.
            adEventStream.withLatestFrom(playerStore.programLoads().unwrapPresentFlowable(),
                    adTimeStream,
                    userStore.currentUser().unwrapPresentFlowable(),
                    systemStore.adId().unwrapPresentFlowable(),
                    { adEvent, program, adRequest, user, adId ->
                        Quintet(adEvent, program, adRequest, user.id, adId)
                    })
                    .withLatestFrom(videoMetadataFlow
                            .map(VideoMetadata::component1)
                            .startWith(VideoMetadataType.PROGRAM),
                            { quintet, videoMetaType ->
                                quintet.toSextuple(videoMetaType)
                            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this@AdVideoView)
                    .subscribe { (adEvent, program, adRequestPair, userId, adId, videoMetaType) ->
                        val baseId = caBaseId ?: return@subscribe
                        val adRequest = adRequestPair.first

                        when (adEvent.type) {
                            LOADED -> {
                                // Reset so that a skip in an earlier ad group does not mark this
                                // one SKIPPED.
                                skipped = false

                                playerProgramAction?.setAdState(AdState.LOADED)
                                currentEvent = adEvent
                            }
                            STARTED -> {
                                show(false, true)
                                // STARTED and PLAYING are set back to back, in that order.
                                playerProgramAction?.setAdState(AdState.STARTED)
                                playerProgramAction?.setAdState(AdState.PLAYING)

                                AppTracking.trackAdStarted(adRequest, adEvent, program)
                            }
                            SKIPPED -> {
                                // Read only by the completion branch outside an ad slot.
                                skipped = true

                                AppTracking.trackAdSkipped(adRequest, adEvent, program)
                            }
                            FIRST_QUARTILE -> {
                                AppTracking.trackAdFirstQuartile(adRequest, adEvent, program)
                            }
                            ALL_ADS_COMPLETED -> {
                                // In an ad slot: hide, set INTERVAL, then after five seconds
                                // request another ad if the slot is still an ad, or else set
                                // COMPLETED; the skipped flag is not consulted here.
                                if (videoMetaType.isAd()) {
                                    hide(false, true)
                                    playerProgramAction?.setAdState(AdState.INTERVAL)
                                    pendingDisposable?.dispose()
                                    // Request the next ad after the interval if still in an ad slot
                                    pendingDisposable = Flowable.timer(5, TimeUnit.SECONDS)
                                            .withLatestFrom(videoMetadataFlow) { _, metadata ->
                                                metadata.component1()
                                            }
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .autoDisposeFlowableOnDetach(this@AdVideoView)
                                            .subscribe {
                                                // This metadata stream has no starting value, so if
                                                // it has never emitted, the tick is dropped and
                                                // neither branch runs.
                                                if (it.isAd()) {
                                                    playerProgramAction?.loadAdRequest(adRequest, program, baseId, userId, adId)
                                                } else {
                                                    playerProgramAction?.setAdState(AdState.COMPLETED)
                                                }
                                            }
                                } else {
                                    hide(false, true)
                                    // For example LOADED, SKIPPED, then ALL_ADS_COMPLETED gives
                                    // SKIPPED; without the SKIPPED event it gives COMPLETED.
                                    playerProgramAction?.setAdState(if (skipped) AdState.SKIPPED else AdState.COMPLETED)
                                }

                                // Tracked with the stored LOADED event, not the completion event;
                                // if no LOADED came since the last completion, nothing is tracked.
                                currentEvent?.let {
                                    AppTracking.trackAdCompleted(adRequest, it, program)
                                }
                                // Cleared so that a second ALL_ADS_COMPLETED without a new LOADED
                                // is not tracked again.
                                currentEvent = null
                            }
                        }
                    }
                    .addTo(adDisposables)

            // Unlike the event stream, the pair is reduced to its request here, so the subscriber
            // receives the request directly.
            adErrorStream.withLatestFrom(playerStore.programLoads().unwrapPresentFlowable(),
                    adTimeStream,
                    userStore.currentUser().unwrapPresentFlowable(),
                    systemStore.adId().unwrapPresentFlowable(),
                    { adErrorEvent, program, adRequestPair, user, adId ->
                        Quintet(adErrorEvent, program, adRequestPair.first, user.id, adId)
                    })
                    .withLatestFrom(videoMetadataFlow
                            .map(VideoMetadata::component1)
                            .startWith(VideoMetadataType.PROGRAM),
                            { quintet, videoMetaType ->
                                quintet.toSextuple(videoMetaType)
                            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeFlowableOnDetach(this@AdVideoView)
                    .subscribe { (adErrorEvent, program, adRequest, userId, adId, videoMetaType) ->
                        if (videoMetaType.isAd()) {
                            val baseId = caBaseId ?: return@subscribe

                            // Disposing here keeps a completion wait and an error retry from both
                            // requesting an ad.
                            pendingDisposable?.dispose()

                            // Retry sooner if the ad response is empty
                            val delay = if (adErrorEvent.error.errorCode === AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
                                // For example VAST_EMPTY_RESPONSE waits 5 seconds, and any other
                                // error code waits 60.
                                5L
                            } else {
                                60L
                            }

                            // When the timer fires, the request goes out only if the metadata is
                            // still an ad; otherwise nothing happens and no state is set. Only
                            // pendingDisposable stops this timer.
                            pendingDisposable = Flowable.timer(delay, TimeUnit.SECONDS)
                                    .withLatestFrom(videoMetadataFlow) { _, metadata ->
                                        metadata.component1()
                                    }
                                    .filter(VideoMetadataType::isAd)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        playerProgramAction?.loadAdRequest(adRequest, program, baseId, userId, adId)
                                    }
                        } else {
                            // Outside an ad slot an error ends ads: the overlay hides, ads are
                            // released and the state becomes ERROR.
                            hide(false, true)
                            playerProgramAction?.releaseAds()
                            playerProgramAction?.setAdState(AdState.ERROR)
                        }
                    }
                    .addTo(adDisposables)
        }
    }

    /**
     * Stops ad-event handling and any pending timer and pauses ads, but keeps the ad-time
     * subscription and the ad player, so subscribeStreams can restart handling.
     */
    override fun resetComments() {
        adDisposables.clear()
        pendingDisposable?.dispose()
        playerProgramAction?.pauseAds()
    }

    /**
     * Undoes bindPlayerProgramComponents: it clears the ad-time subscription, empties the ad
     * container, releases ads and hides with notification; adDisposables are left as they are.
     */
    override fun disposeCreatedLifecycle() {
        programDisposables.clear()
        adUiContainer.removeAllViews()
        playerProgramAction?.releaseAds()
        hide(false, true)
    }

    /**
     * With updateAction true, the new visibility is also reported to playerAction; every call
     * inside this class passes true.
     */
    override fun show(animate: Boolean, updateAction: Boolean) {
        visibility = View.VISIBLE
        fadeInAdUi()

        if (updateAction) {
            playerAction.setViewVisibility(this, View.VISIBLE)
        }
    }

    override fun hide(animate: Boolean, updateAction: Boolean) {
        visibility = View.GONE
        fadeOutAdUi()

        if (updateAction) {
            playerAction.setViewVisibility(this, View.GONE)
        }
    }

    /**
     * The cancel icon shows at once. The container fade is skipped when the container is already
     * visible and no fade is running.
     */
    fun fadeInAdUi() {
        cancelIcon.show()

        // Example: container visible and no fade running means only the icon appears; during a
        // fade-out at alpha 0.3 it animates from 0.3 to 1.
        if (adUiContainer.isVisible && !adVisible) {
            return
        }
        // onStart shows the container so it is visible while alpha rises from 0.
        adUiContainer.alphaAnimator(if (adVisible) adUiContainer.alpha else 0f, 1f)
                .setDuration(AD_FADE_DURATION_MS).addAnimatorListener(onStart = {
                    adVisible = true
                    adUiContainer.show()
                }, onEnd = {
                    adVisible = false
                }).start()
    }

    /**
     * The cancel icon hides at once; if the container is already gone, no fade starts.
     */
    fun fadeOutAdUi() {
        cancelIcon.hide()

        if (adUiContainer.isGone) {
            return
        }
        // Starts from 1, or from the current alpha if a fade is running, for example from 0.6
        // during a fade-in.
        adUiContainer.alphaAnimator(if (adVisible) adUiContainer.alpha else 1f, 0f)
                .setDuration(AD_FADE_DURATION_MS).addAnimatorListener(onStart = {
                    adVisible = true
                }, onEnd = {
                    if (!cancelIcon.isVisible) adUiContainer.hide()
                    adVisible = false
                }).start()
    }

    /**
     * Supplied by subclasses; playerAction receives launch and visibility calls, and the three
     * stores feed the user, program and ad ID streams.
     */
    abstract val playerAction: PlayerAction
    abstract val playerStore: PlayerDependencies
    abstract val systemStore: VideoQualityController
    abstract val userStore: AccountStreams

    companion object {
        /**
         * Each fade, in or out, lasts 100 ms.
         */
        private const val AD_FADE_DURATION_MS = 100L
    }
}
