/*
 * Keeps a SeekBar's max, progress and secondary progress in step with either the local player's
 * streams or the cast player's streams, chosen by the latest casting state, and sends the user's
 * drag to the matching seek target. bindPlayerProgramComponents stores the presenter and view
 * model, clears earlier subscriptions and wires every stream through withLatestFrom on one casting
 * flowable, applying results on the main thread. The seeking flag, true between a drag's start and
 * stop, holds back cast position updates, while local position updates are held back whenever the
 * seek bar event in playerStore holds a value. showThumb and hideThumb toggle the bar's enabled
 * state and animate its thumb, and subclasses supply the seek bar and the stores.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.animation.Animator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent
import com.jakewharton.rxbinding2.widget.SeekBarStartChangeEvent
import com.jakewharton.rxbinding2.widget.SeekBarStopChangeEvent
import com.jakewharton.rxbinding2.widget.changeEvents
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.ui.app.googlecast.CastMediaLoader
import jp.co.cyberagent.valencia.ui.app.googlecast.RemotePlayerController
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.isCasting
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaIntAnimator

abstract class PlayerSeekBarView2 : FrameLayout,
    PlayerOverlay {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    abstract val seekBar: SeekBar

    protected var playerProgramAction: PlayerPresenter? = null
    protected var playerProgramStore: PlayerViewModel? = null
    private val disposables = CompositeDisposable()
    /**
     * Set and read only in main-thread subscribers, so no synchronization is used.
     */
    private var seeking = false
    /**
     * The animators are kept in fields so the running fade stays referenced for the view's
     * lifetime.
     */
    private var thumbShowAnimator: Animator? = null
    private var thumbHideAnimator: Animator? = null


    override fun resetComments() {
    }

    override fun subscribeStreams() {
    }

    override fun onDetachedFromWindow() {
        // Clearing rather than disposing keeps the container usable, so a later bind can still
        // add subscriptions to it.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        this.playerProgramAction = playerProgramComponents.playerModel
        this.playerProgramStore = playerProgramComponents.playerStatus
        // With a null view model the fields are still assigned but nothing is cleared or wired.
        val playerProgramStore = this.playerProgramStore ?: return

        // Clearing first lets a repeated bind replace, rather than duplicate, the subscriptions
        // below.
        disposables.clear()

        // Observe seek bar events together with the casting state
        disposables.apply {
            // The flag is re-emitted only when it changes; every withLatestFrom below drops items
            // until this flowable has emitted at least once.
            val isCastingFlowable = googleCastStore.observePlayerState()
                .map { it.isCasting() }
                .distinctUntilChanged()


            // LATEST keeps only the newest event when the subscriber falls behind.
            seekBar.changeEvents()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(isCastingFlowable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (event, isCasting) ->
                    when (event) {
                        is SeekBarProgressChangeEvent -> {
                        }
                        is SeekBarStartChangeEvent -> {
                            seeking = true
                            // Hands the seek bar to the action so other parts can see that a drag
                            // is under way.
                            playerAction.onStartSeek(Optional.of(seekBar))
                        }
                        is SeekBarStopChangeEvent -> {
                            // The casting value is the one latest at the stop event, so a drag
                            // ends on whichever player is active then.
                            if (!isCasting) {
                                playerProgramAction?.seekTo(seekBar.progress.toLong())
                                // Passing empty clears the seek state set at the drag's start; the
                                // cast branch does not do this.
                                playerAction.onStartSeek(Optional.empty())
                            } else {
                                googleCastAction.seekTo(seekBar.progress.toLong())
                            }
                            // Reset for both branches, which lets cast position updates through
                            // again.
                            seeking = false
                        }
                    }
                }.addTo(disposables)

            // Local and cast durations use opposite filters, so only the active player sets max; a
            // local duration of 90000 sets max to 90000.
            playerProgramStore.durationStream
                .withLatestFrom(isCastingFlowable)
                .filter { (_, isCasting) -> !isCasting }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (duration, isCasting) ->
                    seekBar.max = duration.toInt()
                }.addTo(disposables)

            googleCastStore.observeDuration()
                .withLatestFrom(isCastingFlowable)
                .filter { (_, isCasting) -> isCasting }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (duration, isCasting) ->
                    seekBar.max = duration.toInt()
                }.addTo(disposables)

            playerProgramStore.seekPositionStream
                .withLatestFrom(isCastingFlowable)
                .filter { (_, isCasting) -> !isCasting }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (progress, isCasting) ->
                    seekBar.progress = progress.toInt()
                }.addTo(disposables)

            // The extra !seeking check stops cast position reports from pulling the thumb back
            // during a drag.
            googleCastStore.observePosition()
                .withLatestFrom(isCastingFlowable)
                .filter { (_, isCasting) ->
                    isCasting && !seeking
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (duration, isCasting) ->
                    seekBar.progress = duration.toInt()
                }.addTo(disposables)

            // Skip position updates while the seek bar is being dragged
            playerProgramStore.currentPosition
                .withLatestFrom(playerStore.getSeekBarEvents()) { position, seekBarEvent -> position to seekBarEvent }
                .filter { !it.second.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This and seekPositionStream both write progress, so either can move the
                    // thumb when not filtered out.
                    seekBar.progress = it.first.toInt()
                }.addTo(disposables)

            playerProgramStore.viewingTimeStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Viewing time feeds the secondary progress regardless of casting state.
                    seekBar.secondaryProgress = it.toInt()
                }.addTo(disposables)

        }
    }

    /**
     * Clear rather than dispose, so a later bind can reuse the container.
     */
    override fun disposeCreatedLifecycle() {
        disposables.clear()
    }

    override fun show(byReason: Boolean, animate: Boolean) {
    }

    override fun hide(byReason: Boolean, animate: Boolean) {
    }

    /**
     * Returns when already enabled, so the show animation is not replayed.
     */
    fun showThumb() {
        if (seekBar.isEnabled) {
            return
        }

        seekBar.isEnabled = true

        // On API 21 and up, only a thumb whose current drawable is an AnimatedVectorDrawable
        // animates; any other thumb changes with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (seekBar.thumb.current as? AnimatedVectorDrawable)?.start()
        } else {
            // mutate keeps the alpha change from reaching other drawables that share this thumb's
            // constant state.
            seekBar.thumb.mutate().let {
                thumbShowAnimator = it.alphaIntAnimator(0, 255)
                thumbShowAnimator?.start()
            }
        }
    }

    fun hideThumb() {
        // Returns when already disabled, so the hide animation is not replayed.
        if (!seekBar.isEnabled) {
            return
        }

        seekBar.isEnabled = false

        // Starts the same drawable animation as showThumb, so how the thumb looks after it depends
        // on the drawable itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (seekBar.thumb.current as? AnimatedVectorDrawable)?.start()
        } else {
            seekBar.thumb.mutate().let {
                thumbHideAnimator = it.alphaIntAnimator(255, 0)
                thumbHideAnimator?.start()
            }
        }
    }

    /**
     * Supplied by subclasses and read only inside the subscriptions and seek handlers above.
     */
    abstract val playerAction: PlayerAction
    abstract val playerStore: PlayerDependencies
    abstract val googleCastStore: RemotePlayerController
    abstract val googleCastAction: CastMediaLoader
    abstract val mainStore: MainOutputs

}
