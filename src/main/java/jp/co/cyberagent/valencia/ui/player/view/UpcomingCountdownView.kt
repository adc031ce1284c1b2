/*
 * While a program is upcoming, shows either its start date and time range, a message that it
 * starts soon, or a countdown to its scheduled start. bindPlayerProgramComponents only stores the
 * view model. subscribeStreams then recomputes the text on every durationStream emission, using
 * the latest program. Subscriptions live in one CompositeDisposable that subscribeStreams,
 * resetComments and detach all clear, so updates run only from a subscribeStreams call until the
 * next of those.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.util.date.durationFromNow
import jp.co.cyberagent.valencia.ui.util.date.toTextForCountDown
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

abstract class UpcomingCountdownView : LinearLayout, PlayerOverlay {

    var playerProgramStore: PlayerViewModel? = null

    private val upcomingText by bindView<TextView>(R.id.upcomingText)
    private val upcomingTimeText by bindView<TextView>(R.id.upcomingTimeText)

    private val disposables = CompositeDisposable()

    /**
     * Discards the tick value, so every tick re-emits the latest program and the text is
     * refreshed.
     */
    private class ProgramProgressCombiner : BiFunction<Long, Program, Program> {
        override fun apply(progress: Long, program: Program) = program
    }

    /**
     * Inflates the layout, centres its children and paints a black background; the four-argument
     * constructor does the same.
     */
    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_upcoming_countdown_view, this, true)
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.primary_black)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.player_upcoming_countdown_view, this, true)
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.primary_black)
    }

    override fun onDetachedFromWindow() {
        // Cleared, not disposed, so a later subscribeStreams still gets updates.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Only stores the view model; nothing updates until subscribeStreams is called after this.
     */
    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramStore = playerProgramComponents.playerStatus
    }

    override fun subscribeStreams() {
        // Without a view model nothing is subscribed; otherwise old subscriptions are cleared
        // first, so each tick is handled once.
        playerProgramStore?.also { playerStore ->
            disposables.clear()
            // withLatestFrom drops ticks that arrive before any program has been emitted.
            playerStore.durationStream
                    .withLatestFrom(
                            playerStore.programOptionalStream.unwrapPresentFlowable(),
                            ProgramProgressCombiner()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { program ->
                        // upcoming countdown
                        if (!program.isUpcoming)
                            // For a program that is not upcoming, the text is left as it was.
                            return@subscribe
                        // Example: 1 day 3 hours left gives toDays 1 and shows the date and time
                        // range; 23 hours 59 minutes gives 0 and shows the countdown.
                        program.scheduledStartAt?.also { scheduledStartAt ->
                            scheduledStartAt.durationFromNow()?.also { duration ->
                                if (duration.toDays() > 0) {
                                    // if number of remaining days is more than 0
                                    // upcomingTimeText: hidden
                                    upcomingText.show()
                                    upcomingTimeText.hide()
                                    // The start and end times feed both the date text and the time
                                    // range in the formatted string.
                                    val pair = ApiDtoMapper.getStartEndTimes(program)
                                    upcomingText.text = context.getString(R.string.upcoming_duration,
                                            pair.toTextForUpcomingDate().toUpcomingDateText(),
                                            pair.toTextForTimeRange())
                                } else if (duration.isNegative) {
                                    // if already passed scheduledStartAt
                                    upcomingText.show()
                                    upcomingTimeText.hide()
                                    upcomingText.text = context.getString(R.string.upcoming_soon)
                                } else {
                                    // otherwise
                                    upcomingText.show()
                                    upcomingTimeText.show()
                                    upcomingText.text = context.getString(R.string.upcoming_until_broadcast)
                                    upcomingTimeText.text = program.scheduledStartAt?.toTextForCountDown()
                                }

                                // Returning here skips the unfixed-date fallback below, which runs
                                // only when scheduledStartAt or durationFromNow is null.
                                return@subscribe
                            }
                        }

                        // if scheduledStartAt or its duration is unknown
                        // upcomingTimeText: hidden
                        upcomingText.show()
                        upcomingTimeText.hide()
                        upcomingText.text = context.getString(R.string.date_util_unfixed)
                    }
                    .addTo(disposables)
        }
    }

    /**
     * Stops countdown updates; subscribeStreams must be called again to restart them.
     */
    override fun resetComments() {
        disposables.clear()
    }

    /**
     * Shows at once and ignores animate and notifyAction; hide does the same.
     */
    override fun show(animate: Boolean, notifyAction: Boolean) {
        (this as View).show()
    }

    override fun hide(animate: Boolean, notifyAction: Boolean) {
        (this as View).hide()
    }

    /**
     * No-op here; subscriptions are cleared by resetComments or on detach.
     */
    override fun disposeCreatedLifecycle() {

    }
}
