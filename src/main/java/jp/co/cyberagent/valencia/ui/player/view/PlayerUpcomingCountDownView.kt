/*
 * Shows how long remains until an upcoming program starts. Each time the player status's duration
 * stream emits, the latest present program from the program stream is taken, and on the main
 * thread the two text views are switched between an unfixed label, a date with a time range, a
 * starting-soon label, or a countdown. The single subscription lives in disposables2 and is
 * dropped on re-subscribe, detach and resetComments. bindPlayerProgramComponents must run before
 * subscribeStreams, because nothing is subscribed while playerProgramStore is null.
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
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.util.date.durationFromNow
import jp.co.cyberagent.valencia.ui.util.date.toTextForCountDown
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class PlayerUpcomingCountDownView : UpcomingCountdownView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflating with attachToRoot true adds the layout's children directly to this view, so the
     * bindView lookups below can find them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_upcoming_countdown_view, this, true)
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.primary_black)
    }

    /**
     * Repeats the inflate and styling steps because this constructor does not delegate to the
     * three-argument one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.player_upcoming_countdown_view, this, true)
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.primary_black)
    }

    private val upcomingText: TextView by bindView(R.id.upcomingText)
    private val upcomingTimeText: TextView by bindView(R.id.upcomingTimeText)

    /**
     * Holds only this view's stream subscription; cleared on detach, so it stays usable.
     */
    private var disposables2 = CompositeDisposable()

    override fun onDetachedFromWindow() {
        // Unsubscribes from subscribeStreams.
        disposables2.clear()
        super.onDetachedFromWindow()
    }

    // region Create dependency

    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachUpcomingCountDownView(this)
    }

    /**
     * Only stores the status holder; the stream work starts in subscribeStreams.
     */
    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramStore = playerProgramComponents.playerStatus
    }

    override fun subscribeStreams() {
        playerProgramStore?.let {
            // Clearing first keeps repeated calls from stacking subscriptions that would write the
            // same views twice.
            disposables2.clear()
            // withLatestFrom emits only on duration ticks, and only once a present program has
            // arrived; ticks before that are dropped.
            it.durationStream
                    .withLatestFrom(it.programOptionalStream.unwrapPresentFlowable(),
                            ProgramCombiner())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { program ->
                        if (program.isUpcoming) {
                            val startAt = program.scheduledStartAt
                            val duration = startAt?.durationFromNow()
                            // A program with no scheduled start, or a null duration, gets the
                            // unfixed label and no countdown.
                            if (duration == null) {
                                upcomingText.show()
                                upcomingTimeText.hide()
                                upcomingText.text = context.getString(R.string.date_util_unfixed)
                                return@subscribe
                            }

                            // A day or more away shows the date and time range instead of a
                            // ticking countdown, e.g. 30 hours gives toDays() of 1 and takes this
                            // branch, while 90 minutes gives 0 and falls through.
                            if (duration.toDays() > 0) {
                                upcomingText.show()
                                upcomingTimeText.hide()
                                val range = ApiDtoMapper.getStartEndTimes(program)
                                upcomingText.text = context.getString(R.string.upcoming_duration, range.toTextForUpcomingDate().toUpcomingDateText(), range.toTextForTimeRange())
                                return@subscribe
                            }
                            // A negative duration means the start time has passed but the program
                            // is still upcoming, so a soon label replaces the countdown.
                            if (duration.isNegative) {
                                upcomingText.show()
                                upcomingTimeText.hide()
                                upcomingText.text = context.getString(R.string.upcoming_soon)
                                return@subscribe
                            }
                            // Under a day ahead: both views are visible, with the label above the
                            // countdown text.
                            upcomingText.show()
                            upcomingTimeText.show()
                            val countDownText = program.scheduledStartAt?.toTextForCountDown()
                            upcomingText.text = context.getString(R.string.upcoming_until_broadcast)
                            upcomingTimeText.text = countDownText
                        }
                    }.addTo(disposables2)
        }

    }

    /**
     * Stops the tick subscription as well, so the texts stay frozen until subscribeStreams runs
     * again.
     */
    override fun resetComments() {
        disposables2.clear()
    }

    // region Base
    override fun disposeCreatedLifecycle() {}
    /**
     * The animate and immediate flags are ignored; visibility changes at once.
     */
    override fun show(animate: Boolean, immediate: Boolean) {
        (this as View).show()
    }

    override fun hide(animate: Boolean, immediate: Boolean) {
        (this as View).hide()
    }
    // endregion

    class ProgramCombiner : BiFunction<Long, Program, Program> {
        /**
         * The duration value only triggers a refresh; just the program is passed on, and the
         * branches above work out the remaining time.
         */
        override fun apply(t1: Long, t2: Program): Program {
            return t2
        }
    }
}
