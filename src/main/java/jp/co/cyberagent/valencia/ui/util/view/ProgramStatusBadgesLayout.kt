/*
 * A FlexboxLayout that holds short text badges describing a program's live status, with a divider
 * drawable between them. addBadges rebuilds the whole set on each call by inflating one TextView
 * per badge from a shared layout. When asked, it adds an invisible, textless badge so the layout
 * is not left empty.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.util.extensions.makeInvisible

class ProgramStatusBadgesLayout : FlexboxLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs,
        defStyle
    ) {
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.program_status_badge_divider)
        // SHOW_DIVIDER_MIDDLE draws the divider only between children, never before the first one
        // or after the last.
        showDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
    }

    fun addBadges(program: Program, showPlaceholder: Boolean = false) {
        // Removing the old views first means a repeated call replaces the badges rather than
        // appending to them.
        removeAllViews()
        if ((program.isUpcoming || program.isOnAir) && !program.isArchivePublished) {
            addBadge(R.string.upcoming_binder_live_limited)
        }
        // A live payment type of "freeToSupport" combined with isLiveFreeTrial true adds the trial
        // badge. Any type outside these three strings, including null, never adds it.
        val freeToPaid = program.livePaymentType == "freeToSubscription"
                || program.livePaymentType == "freeToSubscriptionOrSupport"
                || program.livePaymentType == "freeToSupport"
        if (freeToPaid && program.isLiveFreeTrial) {
            addBadge(R.string.upcoming_binder_trial_available)
        }
        // The placeholder is added only when requested and when neither badge above was added.
        if (showPlaceholder && childCount == 0) {
            addBadge(null)
        }
    }

    private fun addBadge(@StringRes textRes: Int?) {
        // attachToRoot is false, so the parent only supplies layout params and addView attaches
        // the view. The cast requires the layout's root view to be a TextView.
        val v = LayoutInflater.from(context).inflate(
            R.layout.program_status_badge_view,
            this,
            false
        ) as TextView
        if (textRes != null) {
            v.setText(textRes)
        } else {
            v.makeInvisible()
        }
        addView(v)
    }
}
