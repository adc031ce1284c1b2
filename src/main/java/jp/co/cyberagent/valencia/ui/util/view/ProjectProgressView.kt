/*
 * Combines ProjectProgressBarView with a points numerator, a goal denominator and an expiry-date
 * label. The inflated layout comes from the ProjectProgress_layoutResource attribute, defaulting
 * to project_list_progress_view. updateProgress passes the project to the bar view and then
 * refreshes the labels from the same totals.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.extensions.animateTextToNumber
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class ProjectProgressView : RelativeLayout {
    private val progressBarView: ProjectProgressBarView by bindView(R.id.progressBarView)
    private val progressNumeratorText: TextView by bindView(R.id.progressNumerator)
    private val progressDenominatorText: TextView by bindView(R.id.progressDenominator)
    private val expiryDateText: TextView by bindView(R.id.expiryDateText)

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With a null context nothing is inflated. The typed array is recycled after the resource
        // id is read.
        context?.obtainStyledAttributes(attrs, R.styleable.ProjectProgress)?.let {
            LayoutInflater.from(context).inflate(
                it.getResourceId(
                    R.styleable.ProjectProgress_layoutResource,
                    R.layout.project_list_progress_view),
                this, true)
            it.recycle()
        }
    }

    fun setExpiryDateTextVisible(visible: Boolean) {
        expiryDateText.setVisible(visible)
    }

    fun updateProgress(
        project: Project,
        previousProject: Project? = null,
        animation: Boolean = false,
        animationDelay: Long = 0
    ) {
        // A null total or goal leaves the bar and the labels untouched.
        val totalPoint = project.totalPoint ?: return
        val goalPoint = project.goalPoint ?: return
        progressBarView.updateProgress(project, previousProject, animation, animationDelay)
        // With a delay, the numerator is first given the previous total (0 if none) before the
        // delayed animation call.
        if (animationDelay > 0) {
            progressNumeratorText.animateTextToNumber(previousProject?.totalPoint ?: 0)
        }
        // A starting value is passed only when animation is requested, otherwise null.
        progressNumeratorText.animateTextToNumber(
            totalPoint,
            if (animation) previousProject?.totalPoint else null,
            animationDelay
        )
        // The goal is formatted with locale grouping, for example 5000 becomes "5,000" in English
        // locales.
        progressDenominatorText.text = context.getString(
            R.string.project_progress_denominator,
            NumberFormat.getNumberInstance().format(goalPoint))
        // This overrides any earlier setExpiryDateTextVisible call: started projects always show
        // the date, others hide it.
        if (project.isStarted) {
            expiryDateText.show()
            expiryDateText.text = DateUtil.makeTextForProjectExpiryDate(project.endAt)
        } else {
            expiryDateText.hide()
        }
    }
}
