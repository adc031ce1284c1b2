/*
 * Shows a program's current project in the player as an announcement panel that can fold open,
 * with a progress bar, point counters, a status badge and an event ranking row. bindProgram wires
 * it up. It takes a model and a store from the PlayerController and subscribes to the store's
 * project, ranking and channel streams and to the cheer balance subject. It also sends clicks to
 * the abstract hooks that a subclass must supply. Every subscription goes into one
 * CompositeDisposable, which bindProgram clears on entry and unbind clears on exit. show, hide and
 * flashAlpha animate the whole view, while the panel's height is measured on layout changes and
 * animated between zero and that measured height.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.layoutChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.Flowables
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.ui.main.action.MainActions
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.util.extensions.animateTextToNumber
import jp.co.cyberagent.valencia.ui.util.view.ProjectProgressBarView
import jp.co.cyberagent.valencia.ui.util.view.ProjectStatusBadgeView
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.addUpdateCallback
import jp.co.cyberagent.valencia.util.extensions.pairwise
import jp.co.cyberagent.valencia.util.extensions.playSequentiallyAll
import jp.co.cyberagent.valencia.util.extensions.playTogetherAll
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.toTriple
import jp.co.cyberagent.valencia.util.extensions.translationYAnimator
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.withInterpolator

abstract class ProjectAnnounceView : RelativeLayout {

    private val cheerText: TextView by bindView(R.id.cheerText)
    private val toggleLayout: RelativeLayout by bindView(R.id.toggleLayout)
    private val toggleButton: View by bindView(R.id.toggleButton)
    private val progressBarView: ProjectProgressBarView by bindView(R.id.projectProgressBarView)
    private val cheerProjectTitleText: TextView by bindView(R.id.cheerProjectTitleText)
    private val expandableLayout: RelativeLayout by bindView(R.id.expandableLayout)
    private val projectTitleText: TextView by bindView(R.id.projectTitle)
    private val totalPointText: TextView by bindView(R.id.totalPointText)
    private val progressNumeratorText: TextView by bindView(R.id.progressNumerator)
    private val progressDenominatorText: TextView by bindView(R.id.progressDenominator)
    private val projectLinkLayout: LinearLayout by bindView(R.id.projectLinkLayout)
    private val cheerLayout: RelativeLayout by bindView(R.id.cheerLayout)
    private val eventRankingLayout: LinearLayout by bindView(R.id.eventRankingLayout)
    private val eventRanking: TextView by bindView(R.id.eventRanking)
    private val nextRaknPoint: TextView by bindView(R.id.nextRaknPoint)
    private val thickArrow: AppCompatImageView by bindView(R.id.thickArrow)
    private val statusBadge: ProjectStatusBadgeView by bindView(R.id.statusBadgeView)

    /**
     * True only while an expand or collapse height animation runs, since it is set on start and
     * cleared on end; the layout-change handler skips remeasuring then, so the animated heights
     * are not taken as the full height.
     */
    private var expanded = false
    /**
     * Full height of the panel, summed from its visible children; null until the first
     * measurement, and while null, expand and collapse do nothing and expandableLayoutOf returns
     * false.
     */
    private var expandedHeight: Int? = null
    private var disposables = CompositeDisposable()
    /**
     * Fade animator of the panel; while it runs, showExpandable and hideExpandable return early,
     * so a fast double tap cannot start two animations at once.
     */
    private var expandAnimator: Animator? = null
    /**
     * The show, hide or flash animator set; it is cancelled before a new one starts, so two fades
     * never fight over alpha.
     */
    private var runningAnimator: Animator? = null
    private var programStore: PlayerViewModel? = null
    private var programActions: PlayerPresenter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates with attachToRoot true, so the child views sit under this RelativeLayout, where the
     * bindView lookups find them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_announce_project_view, this, true)
        setBackgroundResource(R.color.tertiary_black)
    }

    /**
     * Navigation hooks and dependencies that a subclass must supply; the click handlers in
     * bindProgram call them.
     */
    abstract fun showProject(projectWithComment: Project)
    abstract fun bindSnsComponent(shareMessageBuilder: Action)
    abstract fun showEvent(event: Event)
    abstract val cheerStore: CheerErrorMapper
    abstract val dialogAction: DialogLauncher
    abstract val playerAction: PlayerAction
    abstract val mainAction: MainActions

    fun onStart() {
    }

    fun onStop() {
    }

    /**
     * If either component from the controller is null, this returns before clearing, so earlier
     * subscriptions stay active. Otherwise it clears them first, so calling it again for another
     * program id does not stack subscriptions.
     */
    fun bindProgram(playerProgramComponents: PlayerController, programId: String) {
        programActions = playerProgramComponents.playerModel
        programStore = playerProgramComponents.playerStatus

        val actions = programActions ?: return
        val store = programStore ?: return

        disposables.clear()

        // expandableLayoutOf reports whether the panel is at its full height, so a tap closes a
        // fully open panel and opens one in any other state.
        toggleLayout.setOnClickListener { if (expandableLayoutOf(expandableLayout)) hideExpandable() else showExpandable() }

        expandableLayout.layoutChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Any layout change of the panel, such as children appearing or disappearing, may
                // change its full height, so it is measured again.
                if (!expanded) measureExpandableHeight()
            }
            .addTo(disposables)

        // projectsStream is used with withLatestFrom, so a click that comes before any project has
        // arrived is dropped rather than queued.
        val projectsStream = store.fetchProjects(programId).unwrapPresentFlowable()
        val eventRankingStream = store.fetchEventRanking(programId)

        projectLinkLayout.clicks()
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(projectsStream, BiFunction<Unit, Project, Project> { _, project -> project })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The DROP strategy discards clicks while the subscriber has no pending request,
                // so a burst of taps does not pile up.
                showProject(it)
                playerAction.launch(ControlMode.Disabled)
            }
            .addTo(disposables)

        cheerLayout.clicks()
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(
                projectsStream,
                store.supporterRankingStream,
                store.channelStream,
                Function4 { _: Unit, project: Project, ranking: SupporterRanking, channel: Channel ->
                    (project to ranking).toTriple(channel)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (project, ranking, channel) ->
                dialogAction.showCheerBottomSheetDialog(context as FragmentActivity, project, ranking, programId, channel)
            }
            .addTo(disposables)

        // ###### 以下UI反映処理 ###########################################################################

        val announcedProjects = store.fetchProjects(programId)
            .debounce(300, TimeUnit.MILLISECONDS)
            .unwrapPresentFlowable()
            .distinctUntilChanged(ProjectKeyMapper)
            .publish()

        // The first project is shown at once; later ones are batched for 700ms and the one with the highest total point is kept
        Flowable.merge(
            announcedProjects.firstElement().toFlowable(),
            announcedProjects.skip(1)
                .buffer(700, TimeUnit.MILLISECONDS)
                .filter(NonEmptyListPredicate)
                .map(HighestPointSelector)
        )
            .pairwise()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (old, new) ->
                updateProgressVisibility(new.totalPoint, new.goalPoint)
                // When both points are known, the bar animates from the previous project to the
                // new one and the numerator counts up from the old total. With a total but no
                // goal, only the plain formatted point is animated. With no total, nothing is
                // animated, and updateProgressVisibility has already hidden those texts.
                if (new.totalPoint != null && new.goalPoint != null) {
                    progressBarView.updateProgress(new, old, true)
                    progressNumeratorText.animateTextToNumber(
                        number = new.totalPoint,
                        oldNumber = old?.totalPoint
                    )
                    // The goal is formatted with the default locale's digit grouping; for example,
                    // 12000 becomes "12,000" in an English locale.
                    progressDenominatorText.text =
                        context.getString(R.string.project_progress_denominator, NumberFormat.getNumberInstance().format(new.goalPoint))
                } else if (new.totalPoint != null) {
                    progressNumeratorText.animateTextToNumber(
                        number = new.totalPoint,
                        oldNumber = old?.totalPoint,
                        formatResId = R.string.project_formatted_point
                    )
                }
            }
            .addTo(disposables)
        // Connecting only after the merged subscription exists means the published stream feeds
        // firstElement and skip(1) from one upstream subscription, and the first project is not
        // emitted before anyone listens. The connection goes into disposables, so clear stops the
        // upstream too.
        announcedProjects.connect().addTo(disposables)

        // combineLatest emits only once both the project and the ranking stream have produced a
        // value. The 300ms debounce then keeps just the last pair of a quick burst.
        Flowables.combineLatest(projectsStream, eventRankingStream)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (project, rankingOptional) ->

                updateProgressVisibility(project.totalPoint, project.goalPoint)
                projectTitleText.text = project.title

                // For example, a started, unfinished project shows the cheer text and accepts
                // taps. A finished project with totalPoint 500 keeps the layout visible but hides
                // the text and ignores taps. A project that has not started and has no points
                // hides the whole layout.
                val started = project.isStarted
                val visible = started && !project.isFinished
                cheerText.setVisible(visible)
                cheerLayout.isClickable = visible
                cheerLayout.setVisible(visible || project.totalPoint != null)
                // The status badge is shown only for started projects and is given the project
                // each time.
                if (project.isStarted) {
                    statusBadge.show()
                    statusBadge.project = project
                } else statusBadge.hide()
                updateEventRanking(rankingOptional)
            }
            .addTo(disposables)

        eventRankingLayout.clicks()
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(projectsStream, BiFunction<Unit, Project, Project> { _, project -> project })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A click on a project with no event does nothing, and the control mode is left
                // unchanged.
                it.event?.apply {
                    showEvent(this)
                    playerAction.launch(ControlMode.Disabled)
                }
            }
            .addTo(disposables)

        // Each new cheer balance triggers showComment for the latest project id. There is no
        // observeOn, so this runs on whatever thread balanceSubject emits on.
        cheerStore.balanceSubject
            .withLatestFrom(
                projectsStream,
                BiFunction { left: Pair<CheeredBalance, List<CheeredItem>>, right: Project -> left to right }
            )
            .subscribe { (_, project) ->
                actions.showComment(project.id)
            }
            .addTo(disposables)
    }

    /**
     * Drops the subscriptions and the references to the model and store; after this, bindProgram
     * can be called again.
     */
    fun unbind() {
        disposables.clear()
        programActions = null
        programStore = null
    }

    /**
     * If alpha is already 1, the view is treated as shown, and the call only makes sure the panel
     * is open. Otherwise any running fade is cancelled, and the view fades in while sliding down
     * from a seventh of its height above; for a height of 210 it starts 30px up, over 300ms.
     */
    fun show(animate: Boolean = false) {
        if (animate) {
            if (alpha == 1f) {
                if (!expandableLayoutOf(expandableLayout)) showExpandable()
                return
            }

            if (isAnimating()) runningAnimator?.cancel()
            AnimatorSet()
                .playTogetherAll(
                    alphaAnimator(alpha, 1f)
                        .addAnimatorListener(
                            onStart = { if (!expandableLayoutOf(expandableLayout)) showExpandable() },
                            // View extension, not this class's show(animate)
                            onEnd = { (this as View).show() }
                        ),
                    translationYAnimator(-height / 7f, 0f)
                        .addAnimatorListener(onStart = { (this as View).show() })
                )
                .setDuration(300L)
                .apply { start() }
                .let { runningAnimator = it }
        } else {
            (this as View).show()
        }
    }

    /**
     * Returns early when alpha is already 0. Otherwise it fades out and slides up by a seventh of
     * the height over 300ms, then resets the progress bar and hides the view.
     */
    fun hide(animate: Boolean) {
        if (animate) {
            if (alpha == 0f) return

            if (isAnimating()) runningAnimator?.cancel()
            AnimatorSet()
                .playTogetherAll(
                    alphaAnimator(alpha, 0f)
                        .addAnimatorListener(onEnd = { (this as View).hide() }),
                    translationYAnimator(0f, -height / 7f)
                        .addAnimatorListener(onEnd = {
                            progressBarView.reset()
                            (this as View).hide()
                        })
                )
                .setDuration(300L)
                .apply { start() }
                .let { runningAnimator = it }
        } else {
            (this as View).hide()
        }
    }

    /**
     * A fully transparent view is not flashed. Otherwise the view fades to 0 and then back to 1 in
     * sequence, and setDuration on the set gives each step 300ms. Starting the second step also
     * opens the panel if it is closed.
     */
    fun flashAlpha() {
        if (alpha == 0f) return

        if (isAnimating()) runningAnimator?.cancel()

        val first = alphaAnimator(alpha, 0f)
        alphaAnimator(alpha, 1f)
            .addAnimatorListener(onStart = { if (!expandableLayoutOf(expandableLayout)) showExpandable() })
            .run { AnimatorSet().playSequentiallyAll(first, this) }
            .setDuration(300L)
            .apply { start() }
            .let { runningAnimator = it }
    }

    /**
     * There are three states. With a total and a goal, only the bar and the numerator over
     * denominator show. With a total only, the title, the point label and the numerator show. With
     * neither, only the title shows.
     */
    private fun updateProgressVisibility(totalPoint: Int?, goalPoint: Int?) {
        if (totalPoint != null && goalPoint != null) {
            progressBarView.show()
            cheerProjectTitleText.hide()
            totalPointText.hide()
            progressNumeratorText.show()
            progressDenominatorText.show()
        } else if (totalPoint != null) {
            progressBarView.hide()
            cheerProjectTitleText.show()
            totalPointText.show()
            progressNumeratorText.show()
            progressDenominatorText.hide()
        } else {
            progressBarView.hide()
            cheerProjectTitleText.show()
            totalPointText.hide()
            progressNumeratorText.hide()
            progressDenominatorText.hide()
        }
    }

    /**
     * With no ranking, the whole row is hidden. A rank is shown only when the event total is above
     * 0, and "-" is shown otherwise. The points to the next rank and the arrow are shown only when
     * that value is above 0.
     */
    private fun updateEventRanking(ranking: Optional<EventRanking>) {
        if (ranking.isPresent) {
            val eventRanking = ranking.value
            eventRankingLayout.show()
            if (eventRanking.totalPoint > 0) {
                this.eventRanking.text = context.getString(R.string.event_rank, eventRanking.rank.toString())
            } else {
                this.eventRanking.text = context.getString(R.string.event_rank, "-")
            }

            if (eventRanking.nextRankPoint > 0) {
                nextRaknPoint.show()
                nextRaknPoint.text =
                    context.getString(R.string.event_next_rank_point, NumberFormat.getNumberInstance().format(eventRanking.nextRankPoint))
                thickArrow.show()
            } else {
                nextRaknPoint.hide()
                thickArrow.hide()
            }
        } else eventRankingLayout.hide()
    }

    /**
     * False when no animator has been started yet.
     */
    private fun isAnimating(): Boolean = runningAnimator?.isRunning ?: false

    /**
     * Opening is skipped when this view is not visible, when the panel is already at full height
     * or when a fade is running. The fade takes 100ms alongside the height animation, and the
     * toggle icon turns 180 degrees.
     */
    private fun showExpandable() {
        if (!isVisible) return
        if (expandableLayoutOf(expandableLayout)) return
        if (expandAnimator?.isRunning == true) return
        expandableLayout.alphaAnimator(0f, 1f)
            .setDuration(100L)
            .withInterpolator(AccelerateDecelerateInterpolator())
            .apply { start() }
            .let { expandAnimator = it }
        expandLayout(expandableLayout, 100L, AccelerateDecelerateInterpolator())
        toggleButton.rotation = 180f
    }

    /**
     * Closing takes 300ms, three times longer than opening, and turns the toggle icon back to 0
     * degrees.
     */
    private fun hideExpandable() {
        if (!isVisible) return
        if (!expandableLayoutOf(expandableLayout)) return
        if (expandAnimator?.isRunning == true) return
        expandableLayout.alphaAnimator(1f, 0f)
            .setDuration(300L)
            .withInterpolator(AccelerateDecelerateInterpolator())
            .apply { start() }
            .let { expandAnimator = it }
        collapseLayout(expandableLayout, 300L, AccelerateDecelerateInterpolator())
        toggleButton.rotation = 0f
    }

    /**
     * The null fallback of Int.MAX_VALUE makes an unmeasured panel count as not open. For example,
     * with expandedHeight 240, a height of 240 is open, while 120 in the middle of an animation is
     * not.
     */
    private fun expandableLayoutOf(layout: RelativeLayout): Boolean = layout.height >= (expandedHeight ?: Int.MAX_VALUE)

    private fun collapseLayout(layout: RelativeLayout, duration: Long, interpolator: TimeInterpolator?) {
        // Does nothing until a full height has been measured.
        expandedHeight?.apply {
            val expandedHeightValue = this
            heightAnimator(expandedHeightValue, 0, duration, interpolator)
                .addAnimatorListener(onStart = { expanded = true },
                    onEnd = {
                        expanded = false
                        layout.hide()
                        layout.layoutParams.apply {
                            // When the collapse ends, the panel is hidden, and its height is put
                            // back to the saved full height, so the params no longer hold the
                            // animated 0.
                            height = expandedHeightValue
                            layout.layoutParams = this
                        }
                    })
                .apply { start() }
        }
    }

    private fun expandLayout(layout: RelativeLayout, duration: Long, interpolator: TimeInterpolator?) {
        expandedHeight?.apply {
            heightAnimator(0, this, duration, interpolator)
                .addAnimatorListener(onStart = {
                    expanded = true
                    layout.layoutParams.apply {
                        // The height is set to 0 before the panel is shown, so it appears at zero
                        // height and grows, rather than appearing at its old height first.
                        height = 0
                        layout.layoutParams = this
                    }
                    layout.show()
                }, onEnd = { expanded = false })
                .apply { start() }
        }
    }

    /**
     * Always resizes expandableLayout, whatever layout the caller passed. A null interpolator
     * falls back to linear.
     */
    private fun heightAnimator(from: Int, to: Int, duration: Long, interpolator: TimeInterpolator?): Animator =
        ValueAnimator.ofInt(from, to)
            .addUpdateCallback { expandableLayout.layoutParams.apply { height = it.animatedValue as Int; expandableLayout.layoutParams = this } }
            .withInterpolator(interpolator ?: android.view.animation.LinearInterpolator())
            .setDuration(duration)

    /**
     * Measures the panel at this view's exact width with no height limit. It then sums each
     * visible child's measured height and top and bottom margins; for example, children of 100 and
     * 60 with 8px top margins give 176.
     */
    private fun measureExpandableHeight() {
        expandableLayout.run {
            measure(MeasureSpec.makeMeasureSpec(this@ProjectAnnounceView.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            (0 until childCount).map(this::getChildAt)
                .filter { !it.isGone }
                .map { it to it.layoutParams as RelativeLayout.LayoutParams }
                .map { it.first.measuredHeight + it.second.topMargin + it.second.bottomMargin }
                .sum()
        }.takeIf { it != expandedHeight }
            ?.apply {
                // Stores the new height only when it differs from the saved one. The layout params
                // are updated in a posted task, after the current layout callback has returned.
                expandedHeight = this
                expandableLayout.post {
                    expandableLayout.layoutParams.apply {
                        expandedHeight?.apply { height = this }
                        expandableLayout.layoutParams = this
                    }
                }
            }
    }
}
