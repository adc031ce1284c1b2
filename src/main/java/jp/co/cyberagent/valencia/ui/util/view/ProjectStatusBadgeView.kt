/*
 * Text badge for a project's status, with its background set at construction. Assigning project
 * switches the enabled state and the text between the finish and recruitment strings.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project

class ProjectStatusBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    var project: Project? = null
        set(value) {
            field = value
            // A null project keeps the previous text and enabled state.
            value?.let {
                isEnabled = !it.isFinished
                setText(when (it.isFinished) {
                    true -> R.string.project_badge_finish
                    false -> R.string.project_badge_recruitment
                })
            }
        }

    init {
        setBackgroundResource(R.drawable.badge_project_status)
    }

    fun measureTextWidth(): Int {
        // The width of the current text in this view's paint plus left and right padding,
        // truncated to Int.
        return paint.measureText(text.toString()).toInt() + paddingLeft + paddingRight
    }
}
