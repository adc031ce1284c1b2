/*
 * An in-feed video player view. It shows a preview thumbnail for the bound program, with either a
 * live badge or an archive duration, and fades that preview out when the player is ready and back
 * in when playback idles, ends or the message is reset. prepare() builds the presenters from
 * presenterFactory and hands them to the PlayerMessageView base as videoAction, videoStore and
 * simplePlayerSystemStore. observeMessageType() then subscribes to the playback presenter's
 * streams for preview visibility, completion handling and analytics, adding each subscription to
 * playerCreatedLifecycleDisposable. releaseResources() drops both presenters, so prepare() must
 * run again before observeMessageType() does anything.
 */
package jp.co.cyberagent.valencia.ui.infeed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import dagger.MembersInjector
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequestManager
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.AdDisplayMode
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPlaybackPresenter
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPlayerPresenter
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeFromSec
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerMessageView
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.isWifiConnected
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotterknife.bindView

class InfeedPlayerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PlayerMessageView(context, attrs, defStyle) {
    /**
     * These four overrides supply the base class with its views. bindView resolves each view on
     * first access, so they are usable only after init has inflated infeed_player_layout into this
     * view.
     */
    override val statusImage: ImageView by bindView(R.id.statusImage)

    override val messageLayout: RelativeLayout by bindView(R.id.messageLayout)

    override val messageText: TextView by bindView(R.id.messageText)

    override val playerView: PlayerView by bindView(R.id.playerView)

    private val previewImage: ImageView by bindView(R.id.previewImage)

    private val liveIcon: CompoundIconTextView by bindView(R.id.liveIcon)

    private val programDurationText: TextView by bindView(R.id.programDurationText)

    /**
     * The getter returns currentProgram. The setter stores the value and refreshes the preview
     * overlay; setting null stores null but leaves the thumbnail, badge and duration as they were.
     */
    override var program: Program?
        get() = currentProgram

        set(value) {
            currentProgram = value

            value?.run {
                // A thumbnail is loaded only when suitableThumbnailUrl is non-null; otherwise any
                // earlier image stays in previewImage.
                suitableThumbnailUrl?.let {
                    it.loadPlayerPreview(previewImage)
                }

                when {
                    // The on-air check runs first, so a program flagged both on air and archive is
                    // shown with the live badge.
                    isOnAir -> {
                        programDurationText.hide()

                        liveIcon.show()
                    }
                    isArchive -> {
                        liveIcon.hide()

                        when {
                            // Duration is shown only for a published archive with a non-null
                            // airTime, formatted from seconds by toTextForTimeFromSec; every other
                            // archive hides it.
                            isArchivePublished -> {
                                val duration = airTime

                                if (duration != null) {
                                    programDurationText.show()

                                    programDurationText.text = duration.toTextForTimeFromSec()
                                } else {
                                    programDurationText.hide()
                                }
                            }
                            else -> {
                                programDurationText.hide()
                            }
                        }
                    }
                    else -> {
                        // A program that is neither on air nor archived shows no badge and no
                        // duration.
                        liveIcon.hide()
                        programDurationText.hide()
                    }
                }
            }
        }

    init {
        // attachToRoot is true, so the layout's children become children of this view, which the
        // bindView lookups rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.infeed_player_layout, this, true)
    }

    /**
     * Used only by clearPreviewImage to cancel or clear the Glide load on previewImage.
     */
    private val glide: GlideRequestManager = GlideApp.with(context)

    private var currentProgram: Program? = null

    /**
     * Both presenters are non-null only between prepare() and releaseResources(); the guards in
     * observeMessageType() and prepare() test exactly this pair.
     */
    private var presenter: InfeedPlayerPresenter? = null

    private var playbackPresenter: InfeedPlaybackPresenter? = null

    private val presenterFactory = InfeedPresenterFactory()

    /**
     * Fills presenterFactory's members, including systemStore, from a Dagger MembersInjector.
     */
    fun inject(injector: MembersInjector<InfeedPresenterFactory>) {
        injector.injectMembers(presenterFactory)
    }

    override fun observeMessageType() {
        // Nothing is subscribed unless prepare() has already set both presenters.
        if (presenter == null || playbackPresenter == null) return

        super.observeMessageType()

        // A local copy gives a non-null reference for the lambdas below.
        val playbackPresenter = playbackPresenter ?: run { return }

        // Because of the guard above, this prepare() call returns immediately.
        prepare()

        // The preview reappears on STATE_IDLE only after a program-view event matching the current
        // program. If the viewed program is A while the current one is B, the event is filtered
        // out. switchMap restarts the player-state watch on each matching view event.
        playbackPresenter.programViews()
            .withLatestFrom(playbackPresenter.currentProgram().unwrapPresentFlowable()) { viewed, current ->
                viewed to current
            }
            .filter { (viewed, current) -> viewed == current }
            .switchMap { playbackPresenter.playerState().distinctUntilChanged() }
            .filter { it.playbackState == Player.STATE_IDLE }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeFlowableOnDetach(this)
            .subscribe { showPreviewImage() }
            .addTo(playerCreatedLifecycleDisposable)

        playbackPresenter.playerState().distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeFlowableOnDetach(this)
            .subscribe {
                // distinctUntilChanged keeps a repeated identical state from re-running these
                // branches. ENDED shows the preview, stops the progress timer and reports
                // completion to the presenter.
                when (it.playbackState) {
                    Player.STATE_READY -> {
                        hidePreviewImage()
                    }
                    Player.STATE_ENDED -> {
                        showPreviewImage()

                        presenter?.stopProgressTimer()
                        presenter?.onPlaybackCompleted()
                    }
                    else -> {
                    }
                }
            }
            .addTo(playerCreatedLifecycleDisposable)

        // Each action is paired with the current program. distinct() drops any action/program pair
        // already seen during this subscription, not only consecutive repeats. The latest viewing
        // time and progress are then attached as whole seconds (1999 ms becomes 1), along with the
        // low-latency setting. progress starts at 0, so actions arriving before the first progress
        // tick still pass. viewingTime has no start value, so actions before its first emission
        // are dropped.
        playbackPresenter.track()
            .withLatestFrom(playbackPresenter.currentProgram().unwrapPresentFlowable()) { action, program ->
                action to program
            }
            .distinct()
            .withLatestFrom(
                playbackPresenter.viewingTime().map { TimeUnit.MILLISECONDS.toSeconds(it) },
                playbackPresenter.progress().startWith(0L).map { TimeUnit.MILLISECONDS.toSeconds(it) },
                presenterFactory.systemStore.lowLatencySetting()
            ) { (action, program), viewingSeconds, playedSeconds, isLowLatency ->
                Quintet(action, program, viewingSeconds, playedSeconds, isLowLatency)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeFlowableOnDetach(this)
            .subscribe { (action, program, viewingSeconds, playedSeconds, isLowLatency) ->
                when (action) {
                    PlaybackAction.START -> {
                        AppTracking.trackStartedPlaying(
                            program,
                            playedSeconds,
                            AdDisplayMode.INFEED,
                            isLowLatency,
                            context.isWifiConnected()
                        )
                    }
                    PlaybackAction.STOP -> {
                        AppTracking.trackStopMovie(
                            program,
                            playedSeconds,
                            viewingSeconds,
                            AdDisplayMode.INFEED
                        )
                    }
                    PlaybackAction.COMPLETED -> {
                        AppTracking.trackCompletedPlaying(
                            program,
                            playedSeconds,
                            viewingSeconds,
                            AdDisplayMode.INFEED,
                            isLowLatency,
                            context.isWifiConnected()
                        )
                    }
                    // PROGRAM_PLAY is passed to the presenter rather than to AppTracking.
                    PlaybackAction.PROGRAM_PLAY -> {
                        presenter?.sendProgramTracking(program)
                    }
                    else -> {
                    }
                }
            }
            .addTo(playerCreatedLifecycleDisposable)

        // Each viewing-time tick is truncated to seconds and matched against
        // PlayingInterval.action; ticks that match no interval are dropped. distinct() then
        // reports each interval once per subscription; for an interval whose action were 60, ticks
        // from 60000 to 60999 ms all map to it, but only the first passes. This chain has no
        // observeOn, so trackIsPlaying runs on whichever thread the streams emit on.
        playbackPresenter.viewingTime()
            .map {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(it)
                val interval = PlayingInterval.values().firstOrNull { interval -> interval.action == seconds }
                if (interval != null) Optional.of(interval) else Optional.empty()
            }
            .unwrapPresentFlowable()
            .distinct()
            .withLatestFrom(
                playbackPresenter.currentProgram().unwrapPresentFlowable(),
                playbackPresenter.progress().map { TimeUnit.MILLISECONDS.toSeconds(it) },
                presenterFactory.systemStore.lowLatencySetting()
            ) { interval, program, playedSeconds, isLowLatency ->
                Quartet(interval, program, playedSeconds, isLowLatency)
            }
            .subscribe {
                val (programViewingInterval: PlayingInterval, program: Program, playedSeconds: Long, isLowLatency: Boolean) = it
                AppTracking.trackIsPlaying(
                    programViewingInterval,
                    program,
                    playedSeconds,
                    AdDisplayMode.INFEED,
                    isLowLatency,
                    context.isWifiConnected()
                )
            }
            .addTo(playerCreatedLifecycleDisposable)
    }

    /**
     * The progress timer starts only once the base class has created the player. It is stopped in
     * releasePlayer() and on STATE_ENDED.
     */
    override suspend fun awaitPlayerCreated() {
        super.awaitPlayerCreated()

        presenter?.startProgressTimer()
    }

    override fun releasePlayer() {
        presenter?.stopProgressTimer()

        super.releasePlayer()
    }

    /**
     * The preview is faded back in before the base class resets its message.
     */
    override fun resetMessage() {
        showPreviewImage()

        super.resetMessage()
    }

    override fun prepare() {
        // Already prepared (bind() prepares again): the player the view was attached to stays.
        if (presenter != null && playbackPresenter != null) return
        // The factory is initialized with the context and the event presenter starts observing.
        // The base class's action, store and system-store fields are then wired from the factory.
        presenterFactory.apply {
            initialize(context)

            eventPresenter?.observe()

            this@InfeedPlayerLayout.videoAction = presenter
            this@InfeedPlayerLayout.videoStore = eventPresenter
            this@InfeedPlayerLayout.simplePlayerSystemStore = systemStore
        }

        // The presenters are assigned after wiring. If the factory leaves either one null, the
        // guard above never trips and the next prepare() initializes the factory again.
        presenter = presenterFactory.presenter
        playbackPresenter = presenterFactory.eventPresenter
    }

    override fun releaseResources() {
        super.releaseResources()

        // Clearing both presenters makes later observeMessageType() calls return early and lets
        // prepare() build fresh ones.
        presenter = null
        playbackPresenter = null
    }

    override fun updateMessageType(messageType: ContentStatus) {
        // Pause, thanks, unknown and end-of-free-trial statuses get a black background with text.
        // THANKS_AND_RESTART gets a black background with the replay icon. All other statuses get
        // a transparent, empty overlay.
        when (messageType) {
            ContentStatus.PAUSE,
            ContentStatus.THANKS,
            ContentStatus.THANKS_AND_SUBSCRIBE,
            ContentStatus.UNKNOWN,
            ContentStatus.END_FREE_TRIAL,
            ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS,
            ContentStatus.END_FREE_TRIAL_UNPUBLISHED -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                this.messageText.show()
                statusImage.hide()

                // Within this branch the inner else can only be UNKNOWN, which gets the generic
                // unknown-status string.
                messageText.text = when (messageType) {
                    ContentStatus.END_FREE_TRIAL,
                    ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS,
                    ContentStatus.END_FREE_TRIAL_UNPUBLISHED -> {
                        context.getString(R.string.player_message_simple_end_free_trial)
                    }
                    ContentStatus.PAUSE -> {
                        context.getString(R.string.player_message_simple_pause)
                    }
                    ContentStatus.THANKS,
                    ContentStatus.THANKS_AND_SUBSCRIBE -> {
                        context.getString(R.string.player_message_simple_end)
                    }
                    else -> {
                        context.getString(R.string.player_message_unknown)
                    }
                }
            }
            ContentStatus.THANKS_AND_RESTART -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                this.messageText.hide()
                statusImage.show()

                statusImage.setImageResource(R.drawable.ic_replay)
            }
            // These statuses are listed explicitly but are handled exactly like the else branch
            // below.
            ContentStatus.EMPTY,
            ContentStatus.UNPUBLISHED,
            ContentStatus.UNPUBLISHED_FOLLOWED,
            ContentStatus.UNPAID,
            ContentStatus.UNPAID_CLOSED_PROJECT_BONUS -> {
                messageLayout.setBackgroundColor(Color.TRANSPARENT)
                this.messageText.hide()
                statusImage.hide()
            }
            else -> {
                messageLayout.setBackgroundColor(Color.TRANSPARENT)
                this.messageText.hide()
                statusImage.hide()
            }
        }
    }

    fun clearPreviewImage() {
        glide.clear(previewImage)
    }

    /**
     * With no program, this emits a single empty Optional. With a program but no playback
     * presenter, it emits a single Optional of that program. For an on-air program, it emits each
     * present current program once programViews has a value; startWith seeds programViews with the
     * first present current program, so the first emission is not held back.
     */
    fun programOptionals(): Flowable<Optional<Program>> = program?.let { program ->
        playbackPresenter?.run {
            if (program.isOnAir) {
                currentProgram()
                    .unwrapPresentFlowable()
                    .withLatestFrom(programViews().startWith(currentProgram().unwrapPresentFlowable().take(1))) { current, _ ->
                        Optional.of(current)
                    }
            } else {
                // Archive: the current program is re-emitted on every position tick. The position
                // is converted to seconds, then discarded.
                // The position starts at 0, so a tap before the preview's first tick is answered too.
                Flowables.combineLatest(
                    currentProgram(),
                    currentPosition().startWith(0L).map { TimeUnit.MILLISECONDS.toSeconds(it).toInt() }
                ) { current, _ -> current }
            }
        } ?: Flowable.fromCallable {
            Optional.of(program)
        }
    } ?: Flowable.fromCallable<Optional<Program>> { Optional.empty() }

    private fun hidePreviewImage() {
        // A view that is already gone is left alone. Until the 700 ms fade ends, the view is still
        // visible, so a showPreviewImage() call during the fade returns early and the preview ends
        // up hidden.
        if (previewImage.isGone) return

        previewImage.alphaAnimator(1f, 0f)
            .setDuration(700)
            .addAnimatorListener(onEnd = { previewImage.hide() })
            .start()
    }

    private fun showPreviewImage() {
        // A visible preview is left alone. Otherwise the view is made visible when the animation
        // starts and fades from 0 to 1 over 300 ms.
        if (previewImage.isVisible) return

        previewImage.alphaAnimator(0f, 1f)
            .setDuration(300)
            .addAnimatorListener(onStart = { previewImage.show() })
            .start()
    }
}
