/*
 * An aspect-ratio layout that shows a program's thumbnail with at most one overlay: a live icon,
 * an archive status label, or a duration text. Assigning `program` loads the thumbnail and sets
 * the visibility of all three overlays. Assigning null stores null but leaves the views as they
 * were last set.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeFromSec
import jp.co.cyberagent.valencia.ui.util.extensions.loadProgramThumbnail
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout

class ProgramThumbnailView : AspectRatioRelativeLayout {

    private val thumbnailImage: ImageView by bindView(R.id.thumbnailImage)
    private val liveIcon: CompoundIconTextView by bindView(R.id.liveICon)
    private val archiveLiveLimitedStatusView: TextView by bindView(R.id.archiveLiveLimitedStatusView)
    /**
     * This view is public, unlike the other bound views.
     */
    val programDurationText: TextView by bindView(R.id.programDurationText)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.program_thumbnail_view,
            this,
            true
        )
    }

    var program: Program? = null
        set(value) {
            // The field is stored before the null check, so the getter returns null even though
            // the displayed content stays from the previous program.
            field = value

            if (value == null) {
                return
            }

            // Thumbnail
            value.loadProgramThumbnail(thumbnailImage)

            // The on-air check comes first, so a program flagged both on-air and archive shows the
            // live icon.
            if (value.isOnAir) {
                archiveLiveLimitedStatusView.hide()
                programDurationText.hide()
                liveIcon.show()
            } else
                if (value.isArchive) {
                    liveIcon.hide()
                    // An unpublished archive shows the status label in place of the duration.
                    if (!value.isArchivePublished) {
                        programDurationText.hide()
                        archiveLiveLimitedStatusView.show()
                    } else {
                        archiveLiveLimitedStatusView.hide()
                        // airTime is copied to a local value so the null check allows a smart cast
                        // on the next lines.
                        val airTime = value.airTime
                        if (airTime != null) {
                            programDurationText.show()
                            programDurationText.text = airTime.toTextForTimeFromSec()
                        } else {
                            // A published archive with no airTime shows no overlay at all.
                            programDurationText.hide()
                        }
                    }
                } else {
                    // A program that is neither on air nor an archive hides all three overlays and
                    // shows only the thumbnail.
                    liveIcon.hide()
                    archiveLiveLimitedStatusView.hide()
                    programDurationText.hide()
                }
        }
}
