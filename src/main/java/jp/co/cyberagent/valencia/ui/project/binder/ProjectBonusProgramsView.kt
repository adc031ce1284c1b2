/*
 * Shows a bonus's programs as item views, with a toggle between a one-row collapsed view and an
 * expanded view of up to MAX_ROW rows. Each bind clears the container and stores the list in
 * programs, which rowLimit and the collapse handlers read later. Tapping the toggle while
 * collapsed shows a progress bar and calls expandAction and loadMoreBonusProgramsAction.
 * bindCollapsiblePrograms renders a list expanded and hides that progress bar. Collapsing from
 * either expanded path reports expandAction(bonusId, false) and rebinds collapsed.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class ProjectBonusProgramsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_ROW = 20
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.project_bonus_programs_view, this, true)
    }

    private val bonusPrograms: LinearLayout by bindView(R.id.bonusPrograms)
    private val toggleLayout: LinearLayout by bindView(R.id.toggleLayout)
    private val toggleText: TextView by bindView(R.id.toggleText)
    private val toggleIcon: AppCompatImageView by bindView(R.id.toggleIcon)
    private val progressBar: ProgressBar by bindView(R.id.progressBar)
    /**
     * Set by each bind before rowLimit is read; reading rowLimit before any bind throws because
     * the property is lateinit.
     */
    private lateinit var programs: List<Program>
    /**
     * Evaluated on every read as min(size, MAX_ROW) of the list held then, so each bind uses its
     * own list. E.g. 25 programs gives 20.
     */
    private val rowLimit get() = run {
        if (programs.size > MAX_ROW) {
            MAX_ROW
        } else {
            programs.size
        }
    }

    fun bindPrograms(
        bonusId: String,
        programs: List<Program>,
        loadMoreBonusProgramsAction: () -> Unit,
        onProgramClick: ((Program, PlayerSharedElement) -> Unit)?,
        expanded: Boolean,
        expandAction: (String, Boolean) -> Unit
    ) {
        // Clearing first makes a bind replace the rows instead of appending to them.
        bonusPrograms.removeAllViews()
        this.programs = programs
        if (expanded) {
            toggleLayout.show()
            updateToggle(true)
            addProgramViews(programs.take(rowLimit), onProgramClick)
            toggleLayout.setOnClickListener {
                expandAction(bonusId, false)
                // Rebinds with the field rather than the captured parameter, so the list from the
                // latest bind is used.
                bindPrograms(
                    bonusId, this.programs,
                    loadMoreBonusProgramsAction, onProgramClick, false, expandAction
                )
            }
        } else {
            // The collapsed layout depends on the count: more than one shows the first program
            // plus the toggle, exactly one shows it with no toggle, and none leaves the container
            // empty.
            if (programs.size > 1) {
                toggleLayout.show()
                updateToggle(false)
                addProgramViews(programs.take(1), onProgramClick)
                toggleLayout.setOnClickListener {
                    // The spinner replaces the toggle label and icon until bindCollapsiblePrograms
                    // calls showLoading(false).
                    showLoading(true)
                    expandAction(bonusId, true)
                    loadMoreBonusProgramsAction()
                }
            } else if (programs.size == 1) {
                toggleLayout.hide()
                addProgramViews(programs, onProgramClick)
            } else {
                toggleLayout.hide()
            }
        }
    }

    fun bindCollapsiblePrograms(
        bonusId: String,
        programs: List<Program>,
        loadMoreBonusProgramsAction: () -> Unit,
        onProgramClick: ((Program, PlayerSharedElement) -> Unit)?,
        expandAction: (String, Boolean) -> Unit
    ) {
        bonusPrograms.removeAllViews()
        this.programs = programs
        addProgramViews(programs.take(rowLimit), onProgramClick)
        // Clears the spinner that the expand tap turned on.
        showLoading(false)
        updateToggle(true)
        toggleLayout.setOnClickListener {
            expandAction(bonusId, false)
            bindPrograms(
                bonusId, this.programs,
                loadMoreBonusProgramsAction, onProgramClick, false, expandAction
            )
        }
    }

    private fun addProgramViews(
        programs: List<Program>,
        onProgramClick: ((Program, PlayerSharedElement) -> Unit)?
    ) {
        programs.forEach { program ->
            val itemView = when {
                // Upcoming programs get their own item view; every other program uses
                // BonusProgramItemView.
                program.isUpcoming -> UpcomingProgramItemView(context)
                else -> BonusProgramItemView(context)
            }
            itemView.bind(program) {
                // A null onProgramClick makes taps do nothing; the item view supplies the shared
                // element that is passed along.
                onProgramClick?.invoke(program, it)
            }
            bonusPrograms.addView(itemView)
        }
    }

    private fun updateToggle(expanded: Boolean) {
        if (expanded) {
            toggleText.setText(R.string.project_bonus_programs_close)
            toggleIcon.rotation = 180f
        } else {
            toggleText.setText(R.string.main_read_more)
            toggleIcon.rotation = 0f
        }
    }

    private fun showLoading(loading: Boolean) {
        // The progress bar and the toggle label and icon are never shown together.
        progressBar.setVisible(loading)
        toggleText.setVisible(loading.not())
        toggleIcon.setVisible(loading.not())
    }
}
