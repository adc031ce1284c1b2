/*
 * Shows a project's points as a bar, a percentage label and a success label, and can animate the
 * change from an earlier state of the same project. updateProgress sets the bar maximum to the
 * goal and writes the percentage. It then either sets the bar directly or builds a bar animator
 * and, when the goal is crossed, a bounce-in animation for the success label, and plays them
 * together. Only the bar animator is kept in a field, and it decides whether a later animated
 * update may start. reset zeroes the bar and labels.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import java.math.RoundingMode
import java.text.NumberFormat
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.playTogetherAll
import jp.co.cyberagent.valencia.util.extensions.playTogetherNonNull
import jp.co.cyberagent.valencia.util.extensions.scaleXAnimator
import jp.co.cyberagent.valencia.util.extensions.scaleYAnimator
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.withInterpolator
import jp.co.cyberagent.valencia.util.extensions.withStartDelay
import kotterknife.bindView

class ProjectProgressBarView : RelativeLayout {
    private val progressBar: ProgressBar by bindView(R.id.progressBar)
    private val progressPercentageText: TextView by bindView(R.id.progressPercentageText)
    private val successText: TextView by bindView(R.id.successText)

    /**
     * Bar animator from the last animated update. It is null when the previous total had already
     * reached the goal, and isAnimating reads it.
     */
    private var animator: Animator? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.project_progress_bar_view, this, true)
    }

    /**
     * Returns early when the previous total is null or matches the bar, and the current total is
     * non-zero and matches the bar's progress, and the goal matches the bar's max. A zero total
     * therefore always redraws.
     */
    fun updateProgress(
        project: Project, previousProject: Project? = null,
        animation: Boolean = false, animationDelay: Long = 0
    ) {
        // Nothing to redraw when the bar already shows this project's points
        if ((previousProject?.totalPoint == null || previousProject.totalPoint == progressBar.progress)
            && project.totalPoint != 0
            && project.totalPoint == progressBar.progress
            && project.goalPoint == progressBar.max
        ) return

        // A null goal or total leaves the view unchanged.
        val goalPoint = project.goalPoint ?: return
        val totalPoint = project.totalPoint ?: return
        progressBar.max = goalPoint
        // Rounds down with 1 fraction digit, or 2 below 0.1%. For example, 1234/5000 gives 24.6%
        // and 3/5000 gives 0.06%.
        progressPercentageText.text = NumberFormat.getPercentInstance().apply {
            val percentage = totalPoint.toDouble() / goalPoint.toDouble()
            minimumFractionDigits = if (percentage < 0.001) 2 else 1
            roundingMode = RoundingMode.DOWN
        }.format(totalPoint.toDouble() / goalPoint.toDouble())
        if (animation && !isAnimating()) {
            // If the previous total already reached the goal, the bar jumps to the current total
            // and no bar animation is made.
            animator = if (previousProject?.totalPoint != null && previousProject.totalPoint!! >= (project.goalPoint ?: 0)) {
                progressBar.progress = project.totalPoint ?: 0
                null
            } else {
                // The bar starts at the previous total, or 0 if there is none. The target is
                // capped at the goal, so 6000 of 5000 animates to 5000.
                progressBar.progress = previousProject?.totalPoint ?: 0
                ObjectAnimator.ofInt(
                    progressBar, "progress",
                    previousProject?.totalPoint ?: 0,
                    Math.min(totalPoint, goalPoint))
                    .setDuration(700L)
                    .withInterpolator(DecelerateInterpolator())
            }
            // The success pop plays only when this update crosses the goal: the previous total
            // (null counts as 0) is below it and the current total is at or above it.
            val successAnimator = if (totalPoint >= goalPoint
                    && (previousProject?.totalPoint ?: 0) < goalPoint) {
                successText.hide()
                progressBar.progress = (previousProject?.totalPoint ?: 0)
                AnimatorSet()
                    .playTogetherAll(
                        successText.scaleXAnimator(0f, 1f)
                            .addAnimatorListener(onStart = { successText.show() }),
                        successText.scaleYAnimator(0f, 1f)
                            .addAnimatorListener(onStart = { successText.show() }))
                    .withInterpolator(BounceInterpolator())
                    .withStartDelay(500)
                    .setDuration(300)
            } else {
                // When the goal is not crossed, the label's visibility just reflects whether the
                // goal is met.
                successText.setVisible(totalPoint >= goalPoint)
                null
            }
            // Either animator may be null. Both start together after the caller's animationDelay.
            val set = AnimatorSet()
            set.playTogetherNonNull(animator, successAnimator)
                .withStartDelay(animationDelay).start()
        } else {
            // Reached when animation is off or a bar animation is still running, so a concurrent
            // animated update snaps the bar instead.
            progressBar.progress = project.totalPoint ?: 0
            successText.setVisible(totalPoint >= goalPoint)
        }
    }

    /**
     * Checks only the stored bar animator, not the success animation.
     */
    private fun isAnimating(): Boolean {
        return animator?.isRunning ?: false
    }

    /**
     * Zeroing both progress and max makes the next updateProgress fail its early-return check, so
     * it always redraws.
     */
    fun reset() {
        progressBar.progress = 0
        progressBar.max = 0
        progressPercentageText.text = "0"
        successText.hide()
    }

    companion object
}
