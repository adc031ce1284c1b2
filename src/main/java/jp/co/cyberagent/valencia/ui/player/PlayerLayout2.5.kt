package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.CastState
import e.a.a_2
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.app.googlecast.GoogleCastStatusHolder
import jp.co.cyberagent.valencia.ui.player.di.PlayerComponent
import jp.co.cyberagent.valencia.ui.player.di.PlayerProgramComponent
import jp.co.cyberagent.valencia.ui.player.error.PlayerErrorHandler
import jp.co.cyberagent.valencia.ui.player.flux.PlayerProgramAction
import jp.co.cyberagent.valencia.ui.player.flux.PlayerProgramStore
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.ProgramKind
import jp.co.cyberagent.valencia.ui.player.state.canShowController
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerAnnounceProjectView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerCastView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerMessageView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerOverlayInputView
import jp.co.cyberagent.valencia.ui.player.view.BasePlayerUpcomingCountDownView
import jp.co.cyberagent.valencia.ui.player.view.PlayerBehavior
import jp.co.cyberagent.valencia.ui.player.view.doubleClicks
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.image.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.view.SubscriptionLayout
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.Sextet
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.fadeOut
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isLandscapeOrientation
import jp.co.cyberagent.valencia.util.extensions.isNetworkAvailable
import jp.co.cyberagent.valencia.util.extensions.isNetworkConnected
import jp.co.cyberagent.valencia.util.extensions.isWifi
import jp.co.cyberagent.valencia.util.extensions.pairwise
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

@Suppress("LeakingThis")
/**
 * Part of the player layout: it binds the program being shown to the player,
 * wires the reactive streams of the player stores to the overlay views, and
 * drives playback, ads, Google Cast, tracking and announcements from them.
 */
abstract class PlayerLayout2 @JvmOverloads constructor(
        context: Context
) : RelativeLayout(context) {
    protected var playerProgramAction: PlayerProgramAction? = null

    private var playerProgramStore: PlayerProgramStore? = null

    protected lateinit var playerBehavior: PlayerBehavior

    protected lateinit var playerComponent: PlayerComponent
    protected lateinit var programComponent: PlayerProgramComponent

    protected var castView: BasePlayerCastView? = null

    private var announceProjectView: BasePlayerAnnounceProjectView? = null

    private lateinit var disposables: CompositeDisposable

    var googleCastAutoPlay = false

    protected open fun bindProgram(program: Program) {
        // Rebinding drops the subscriptions made for the previous program, so streams added to
        // disposables are not doubled.
        disposables.clear()
        // Without a program store, nothing is bound for this program.
        val playerProgramStore = playerProgramStore ?: return

        // Re-runs when the program or the ad requests change. Cast status, quality and low latency
        // are only sampled, so changing them alone does not re-run this block, and nothing is
        // emitted until each of them has a value.
        Flowables.combineLatest(
                playerStore.program().unwrapPresentFlowable(),
                playerProgramStore.adRequests().unwrapPresentFlowable()
        )
                .withLatestFrom(
                        googleCastStore.statusHolder(),
                        systemStore.videoQuality(),
                        systemStore.lowLatency()
                ) { (currentProgram, adRequests), castStatus, quality, lowLatency ->
                    Quintet(currentProgram, adRequests, castStatus, quality, lowLatency)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (currentProgram, adRequests, castStatus, quality, lowLatency) ->

                    if (!currentProgram.isUnpaid || (currentProgram.isArchive && !currentProgram.isArchivePublished)) {
                        // Hidden for paid programs and for archives that are not yet published,
                        // even if they are unpaid.
                        subscriptionLayout.hide()
                    } else {
                        subscriptionLayout.show()
                        // isClosed == false also requires requiredProjectBonus to be present. A
                        // null bonus falls through to the later branches.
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
                            // If the channel or the required project id is null, return@subscribe
                            // leaves the whole handler. The playback branches further down then do
                            // not run for this emission, not just the tracking call.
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
                            // Same early return as above: a null channel or project id skips the
                            // rest of this handler, including playback setup.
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
                            // A closed project still shows the subscription-or-support message,
                            // but the button switches to the subscription action.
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

                    // Branch order matters. Upcoming and unplayable programs are handled before
                    // the cast check, and casting is checked before archive or live, so local
                    // playback is paused rather than started while a cast session can take the
                    // program.
                    if (currentProgram.isUpcoming) {
                        previewImage.show()
                        // The stub is inflated only on the first upcoming program. The view is
                        // then cached in upcomingCountdownView and reused on later emissions.
                        val countdownView = upcomingCountdownView
                                ?: (stubUpcomingCountdownView.inflate() as BasePlayerUpcomingCountDownView).also {
                                    it.bindPlayerComponent(playerComponent)
                                    it.bindProgramComponent(programComponent)
                                    it.initComponents()
                                    overlayViews.add(it)
                                }
                        countdownView.showOverlay()
                        upcomingCountdownView = countdownView
                        playerProgramAction?.release()
                        currentProgram.suitableThumbnailUrl?.let {
                            loadPlayerPreview(it, previewImage)
                        }
                    } else if (!currentProgram.isPlayable) {
                        previewImage.show()
                        upcomingCountdownView?.hideOverlay()
                        playerProgramAction?.release()
                        // Muted only when the program is not paused.
                        if (!currentProgram.isPause) {
                            playerProgramAction?.mute()
                        }
                        currentProgram.suitableThumbnailUrl?.let {
                            loadPlayerPreview(it, previewImage)
                        }
                    } else if (canUseCast(currentProgram, castStatus.orNull())) {
                        previewImage.show()
                        upcomingCountdownView?.hideOverlay()
                        playerProgramAction?.pause()
                        currentProgram.suitableThumbnailUrl?.let {
                            loadPlayerPreview(it, previewImage)
                        }
                    } else if (currentProgram.isArchive) {
                        upcomingCountdownView?.hideOverlay()
                        // With an archive pre-roll ad, the stream URL is played directly behind
                        // the ad overlay and the handler returns before invokeProgramMode. Mode
                        // setup happens only when there is no pre-roll.
                        if (adRequests.any { it.isArchivePreRoll }) {
                            adVideoView.showOverlay()
                            currentProgram.getStreamUrl()?.let {
                                playerProgramAction?.playUrl(streamUrl = it)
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
                        upcomingCountdownView?.hideOverlay()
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

        playerProgramStore.playerStateChanged()
                .withLatestFrom(
                        playerStore.program().unwrapPresentFlowable(),
                        playerStore.playerStatus()
                ) { event, currentProgram, status -> Triple(event, currentProgram, status) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (event, currentProgram, status) ->
                    when (event.playbackState) {
                        Player.STATE_IDLE -> {
                            // retryWhenIdle is set by the error handler below. It allows exactly
                            // one restart on the next idle state while the player still wants to
                            // play, and is then cleared so an idle player does not loop on
                            // restarts.
                            if (retryWhenIdle && event.playWhenReady) {
                                playerProgramAction?.start()
                                retryWhenIdle = false
                            }
                            loadingProgressBar.hide()
                            ViewUtils.allowScreenOff(activity)
                        }
                        Player.STATE_BUFFERING -> {
                            loadingProgressBar.fadeIn()
                            if (!playbackControllerView.isShowing()) {
                                if (status.canShowController()) {
                                    controllerView.fadeIn()
                                }
                            }
                            if (currentProgram.isOnAir) {
                                // Clearing first keeps only one pending 3-second check. Repeated
                                // buffering events restart the window instead of stacking several
                                // reloads.
                                reloadTimerSubscription.clear()
                                // Reload the live stream when it is still buffering after 3 seconds
                                Flowable.timer(3, TimeUnit.SECONDS)
                                        .withLatestFrom(playerProgramStore.playerStateChanged()) { _, latest -> latest }
                                        .filter { it.playbackState == Player.STATE_BUFFERING }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                                        .subscribe {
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
                                controllerView.showOverlay()
                            }
                            playerProgramAction?.complete()
                        }
                        else -> {
                        }
                    }
                }
                .addTo(disposables)

        // Consecutive equal errors are handled once.
        playerProgramStore.playerError()
                .distinctUntilChanged()
                .withLatestFrom(playerStore.program().unwrapPresentFlowable())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (error, currentProgram) ->
                    retryWhenIdle = PlayerErrorHandler.isRetryable(error)
                    // The player is always released on error. A retryable error is restarted later
                    // from STATE_IDLE, not here.
                    playerProgramAction?.release()
                    // The network error is shown only when the device is offline and the error
                    // will not be retried.
                    if (!context.isNetworkConnected() && !retryWhenIdle) {
                        ViewUtils.showNetworkError(activity)
                    }
                    if (retryWhenIdle) {
                        PlayerErrorHandler.report(error, currentProgram)
                    } else if (context.isNetworkAvailable()) {
                        currentProgram.suitableThumbnailUrl?.let {
                            loadPlayerPreview(it, previewImage)
                        }
                    }
                }
                .addTo(disposables)

        playerProgramStore.adaptiveMediaSourceError()
                .withLatestFrom(playerStore.program().unwrapPresentFlowable())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (error, currentProgram) ->
                    val cause = error.error
                    // A behind-live-window error is recovered by refreshing the program rather
                    // than logged.
                    if (cause != null && PlayerErrorHandler.isBehindLiveWindow(cause)) {
                        playerProgramAction?.updateProgram(currentProgram)
                        return@subscribe
                    }
                    a_2.c("Adaptive MediaSource Error : $error")
                }
                .addTo(disposables)

        playerProgramStore.program()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe(ProgramViewsConsumer(this, playerProgramStore))
                .addTo(disposables)

        // Toasts when an on-air program starts while low latency is on but the program forbids it.
        // Playback itself is not changed here.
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

        // skip(1) ignores the program value current at bind time. Only later updates that make low
        // latency forbidden, on a playable program not taken by cast, reload the stream with low
        // latency off.
        playerProgramStore.program()
                .skip(1)
                .filter(Program::isLowLatencyForbidden)
                .withLatestFrom(
                        systemStore.lowLatency(),
                        googleCastStore.statusHolder(),
                        systemStore.videoQuality()
                ) { currentProgram, lowLatency, castStatus, quality -> Quartet(currentProgram, lowLatency, castStatus, quality) }
                .filter { (currentProgram, lowLatency, castStatus, _) ->
                    lowLatency && currentProgram.isPlayable && !canUseCast(currentProgram, castStatus.orNull())
                }
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@PlayerLayout2)
                .subscribe { (currentProgram, _, _, quality) ->
                    ToastUtil.show(context, R.string.player_low_latency_disable, Toast.LENGTH_LONG)
                    invokeProgramMode(currentProgram, false, quality)
                }

        // skip(1) ignores the stored setting at bind time, so only a later change of the
        // low-latency setting reloads and restarts the stream.
        systemStore.lowLatency()
                .skip(1)
                .withLatestFrom(
                        playerProgramStore.program(),
                        googleCastStore.statusHolder(),
                        systemStore.videoQuality()
                ) { lowLatency, currentProgram, castStatus, quality -> Quartet(lowLatency, currentProgram, castStatus, quality) }
                .filter { (_, currentProgram, castStatus, _) -> currentProgram.isPlayable && !canUseCast(currentProgram, castStatus.orNull()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (lowLatency, currentProgram, _, quality) ->
                    val lowLatencyEnable = lowLatency && !currentProgram.isLowLatencyForbidden
                    invokeLoadStream(currentProgram, lowLatencyEnable, quality)
                    playerProgramAction?.start()
                }
                .addTo(disposables)

        dialogStore.chooserBottomSheet()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe {
                    playerProgramAction?.onChooserSelected(it.item)
                }

        playerProgramStore.adStatus()
                .withLatestFrom(
                        playerStore.program().unwrapPresentFlowable(),
                        googleCastStore.statusHolder()
                ) { adState, currentProgram, castStatus -> Triple(adState, currentProgram, castStatus) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (adState, currentProgram, castStatus) ->
                    val statusHolder = castStatus.orNull()
                    // Content pauses when an ad starts. It restarts at an interval and resumes
                    // after skip, completion or error, but not while casting.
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

        // Keyed on castState, so only transitions react. Other changes inside the status holder
        // with the same state are ignored.
        googleCastStore.statusHolder()
                .unwrapPresentFlowable()
                .distinctUntilChanged(GoogleCastStatusHolder::castState)
                .withLatestFrom(
                        playerStore.program().unwrapPresentFlowable(),
                        userStore.currentUser(),
                        playerProgramStore.progress()
                ) { statusHolder, currentProgram, user, progress -> Quartet(statusHolder, currentProgram, user, progress) }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this@PlayerLayout2)
                .subscribe { (statusHolder, currentProgram, user, progress) ->
                    when (statusHolder.castState) {
                        CastState.NOT_CONNECTED -> {
                            // Disconnecting re-arms auto play, so the next connection loads the
                            // program on the cast device once. Since the flag starts false, a
                            // connection seen first after binding does not auto-load.
                            googleCastAutoPlay = true
                            castView?.hideOverlay()
                            previewImage.hide()
                        }
                        CastState.CONNECTED -> {
                            // Loads at most once per re-arm, only for a playable program, and not
                            // when the receiver already has this stream URL.
                            if (googleCastAutoPlay && currentProgram.isPlayable && !statusHolder.isLoaded(currentProgram.getStreamUrl())) {
                                googleCastAutoPlay = false
                                playerProgramAction?.pause()
                                googleCastAction.loadMedia(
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
                    // Inflated once on the first request, then reused.
                    val inputView = overlayInputView
                            ?: (stubOverlayInputView.inflate() as BasePlayerOverlayInputView).also {
                                it.bindPlayerComponent(playerComponent)
                                it.bindProgramComponent(programComponent)
                                it.initComponents()
                                overlayViews.add(it)
                            }
                    inputView.showOverlay()
                    overlayInputView = inputView
                }
                .addTo(disposables)

        playerProgramStore.message()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        // EMPTY hides the shadow. Any other status inflates the message view once
                        // and shows the shadow.
                        ContentStatus.EMPTY -> shadowView.hide()
                        else -> {
                            if (messageView == null) {
                                val view = stubMessageView.inflate() as BasePlayerMessageView
                                view.bindPlayerComponent(playerComponent)
                                view.bindProgramComponent(programComponent)
                                view.initComponents()
                                overlayViews.add(view)
                                messageView = view
                            }
                            shadowView
                                    .show()
                        }
                    }
                }
                .addTo(disposables)

        // Milliseconds are truncated to whole seconds, for example 90_500 ms gives 90 s. Progress
        // starts at 0 so tracking is not held back before playback reports progress. Viewing time
        // has no start value, so tracking waits for its first value.
        playerProgramStore.tracking()
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.viewingTime()
                                .map { TimeUnit.MILLISECONDS.toSeconds(it) },
                        playerProgramStore.progress()
                                .startWith(0L)
                                .map { TimeUnit.MILLISECONDS.toSeconds(it) },
                        playerStore.playerStatus()
                ) { playbackAction, currentProgram, viewingSec, progressSec, status ->
                    Quintet(playbackAction, currentProgram, viewingSec, progressSec, status)
                }
                .withLatestFrom(systemStore.lowLatencySetting()) { (playbackAction, currentProgram, viewingSec, progressSec, status), lowLatency ->
                    Sextet(playbackAction, currentProgram, viewingSec, progressSec, status, lowLatency)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (playbackAction, currentProgram, viewingSec, progressSec, status, lowLatency) ->
                    when (playbackAction) {
                        PlaybackAction.START -> AppTracking.trackStartedPlaying(
                                currentProgram,
                                progressSec,
                                AppTracking.playerModeOf(status),
                                lowLatency,
                                context.isWifi()
                        )
                        PlaybackAction.STOP -> AppTracking.trackStopMovie(
                                currentProgram,
                                progressSec,
                                viewingSec,
                                AppTracking.playerModeOf(status)
                        )
                        PlaybackAction.COMPLETED -> AppTracking.trackCompletedPlaying(
                                currentProgram,
                                progressSec,
                                viewingSec,
                                AppTracking.playerModeOf(status),
                                lowLatency,
                                context.isWifi()
                        )
                        PlaybackAction.PROGRAM_PLAY -> {
                            playerProgramAction?.loadProgramRanking(currentProgram)
                        }
                        else -> Unit
                    }
                }
                .addTo(disposables)

        // distinct() is over the whole stream, so each playing interval is tracked at most once
        // per binding, not just once per run of equal values.
        playerProgramStore.viewingTime()
                .map { PlayingInterval.of(it) }
                .unwrapPresentFlowable()
                .distinct()
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.progress()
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
                            AppTracking.playerModeOf(status),
                            lowLatency,
                            context.isWifi()
                    )
                }
                .addTo(disposables)

        // A double tap is acted on only for a playable archive that is ready or ended, with no ad
        // playing and no cast taking the program. Taps arriving while downstream is busy are
        // dropped.
        playerBehavior
                .doubleClicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.playerStateChanged(),
                        playerProgramStore.adStatus(),
                        googleCastStore.statusHolder()
                ) { event, currentProgram, stateChanged, adState, castStatus ->
                    Quintet(event, currentProgram, stateChanged, adState, castStatus)
                }
                .filter { (_, currentProgram, stateChanged, adState, castStatus) ->
                    currentProgram.isArchive && currentProgram.isPlayable &&
                            (stateChanged.playbackState == Player.STATE_READY || stateChanged.playbackState == Player.STATE_ENDED) &&
                            !adState.isPlaying && !canUseCast(currentProgram, castStatus.orNull())
                }
                .map { (event, _, _, _, _) -> event }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    launch(UI) {
                        // Checked on the UI thread at tap time, so a visible end card swallows the
                        // tap.
                        if (isEndCardShown()) {
                            return@launch
                        }
                        playerAction.doubleTap(event)
                    }
                }
                .addTo(disposables)

        // Footprints are sent only for archives, only after some viewing time, and only when that
        // time changes.
        playerProgramStore.viewingTime()
                .filter { it > 0L }
                .distinctUntilChanged()
                .withLatestFrom(
                        playerProgramStore.currentProgram().unwrapPresentFlowable(),
                        playerProgramStore.currentPosition()
                ) { viewingTime, currentProgram, currentPosition -> Triple(viewingTime, currentProgram, currentPosition) }
                .filter { (_, currentProgram, _) -> currentProgram.isArchive }
                .subscribe { (viewingTime, currentProgram, currentPosition) ->
                    footPrintsAction.sendFootPrint(currentProgram, viewingTime, currentPosition)
                }
                .addTo(disposables)

        // Published so that the first-element branch and the skip(1) branch below share one
        // upstream subscription. Nothing flows until projects.connect() at the end of this method,
        // so both branches are subscribed before the first project can arrive. Repeats of the same
        // project id, including two empty values in a row, are dropped.
        val projects = playerProgramStore.project(program.id)
                .distinctUntilChanged { project -> project.orNull()?.id }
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
                .distinctUntilChanged { (_, current) -> current.orNull()?.id }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (previous, current) ->
                    if (current.isPresent) {
                        announceProjectView = announceProjectView
                                ?: (stubAnnounceProjectView.inflate() as BasePlayerAnnounceProjectView).also {
                                    it.inject(component)
                                }

                        announceProjectView?.bind(playerProgramComponents, program.id)
                        announceProjectView?.refresh()

                        // A different previous project switches the view. The same or an empty
                        // previous project shows the announcement with true. No previous value
                        // shows it with the default argument.
                        previous?.let {
                            if (it.isPresent && it.value.id != current.value.id) {
                                announceProjectView?.switchProject()
                            } else {
                                announceProjectView?.showAnnouncement(true)
                            }
                        } ?: announceProjectView?.showAnnouncement()

                        // Archives only show the announcement. Loading and binding the project
                        // happens only for upcoming or on-air programs, judged by the program
                        // passed to bindProgram.
                        if (!program.isUpcoming && !program.isOnAir) {
                            return@subscribe
                        }

                        playerProgramAction?.loadProject(current.value.id)
                        playerProgramAction?.bindProject(program.id, current.value.id)

                    } else {
                        // An empty project hides the announcement and clears the project.
                        announceProjectView?.hideAnnouncement(true)
                        playerProgramAction?.clearProject()
                    }
                }
                .addTo(disposables)

        // The ad overlay flag starts as false, so the seek bar state is computed before any
        // overlay event arrives.
        Flowables
                .combineLatest(
                        playerProgramStore.videoState(),
                        mainStore.orientation(),
                        playerStore.playerStatus(),
                        playerStore.overlayVisibility()
                                .filter { (view, _) -> view == adVideoView }
                                .map { (_, visibility) -> visibility == VISIBLE }
                                .startWith(false)
                ) { videoState, orientation, status, isAdVideoViewVisible ->
                    Quartet(videoState, orientation, status, isAdVideoViewVisible)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (videoState, orientation, status, isAdVideoViewVisible) ->
                    if (!orientation.isLandscapeOrientation() &&
                            videoState.playability == PlayabilityState.PLAYABLE &&
                            videoState.programKind == ProgramKind.ARCHIVE
                    ) {
                        // The portrait seek bar shows only in portrait, for a playable archive,
                        // with the ad video hidden and a normal control mode. It is hidden while
                        // the control is moving.
                        if (!isAdVideoViewVisible && status is ControlMode.Normal) {
                            portraitSeekBar.setVisible(!status.isMoving)
                            return@subscribe
                        }
                    }
                    portraitSeekBar.hide()
                }
                .addTo(disposables)

        playerProgramStore.videoState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it.playability) {
                        // The loading bar is hidden for unknown, unpublished and unpaid programs.
                        // Otherwise it is shown unless the program is upcoming or a paused live
                        // program.
                        PlayabilityState.UNKNOWN,
                        PlayabilityState.UNPUBLISHED,
                        PlayabilityState.UNPAID
                        -> loadingProgressBar.hide()
                        else -> loadingProgressBar.setVisible(it.programKind != ProgramKind.UPCOMING && (it.programKind != ProgramKind.LIVE || it.playability != PlayabilityState.PAUSE))
                    }
                }
                .addTo(disposables)

        // Must stay after every subscriber of projects is attached. Connecting earlier could emit
        // the first project before firstElement() subscribes, and that project would then never be
        // shown.
        projects.connect()
    }
}
