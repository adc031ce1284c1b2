/*
 * Shows a review prompt and reports the user's choice as a ReviewDialogEvent through
 * DialogLauncherImpl, tagged with this fragment's tag and the ReviewCondition given to
 * newInstance. The review and report buttons send their event, mark actionSent and dismiss. Any
 * other dismissal, including the cancel button, leaves actionSent false, so onDismiss sends a
 * CANCEL event instead.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.ReviewCondition
import jp.co.cyberagent.valencia.ui.dialog.event.ReviewDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

class ReviewDialogFragment : AbstractDialogFragment() {
    @field:Inject
    override lateinit var dialogAction: DialogLauncherImpl

    /**
     * Set by the review and report buttons so onDismiss knows a result already went out and skips
     * CANCEL.
     */
    private var actionSent = false

    private val condition: ReviewCondition by lazy {
        // Throws IllegalStateException if the fragment was not built through newInstance; the
        // first read happens when an event is sent.
        arguments?.getParcelable<ReviewCondition>(EXTRA_CONDITION) ?: throw IllegalStateException("condition is null")
    }

    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_review, null)
        contentView.apply {
            findViewById<Button>(R.id.review)!!.setOnClickListener {
                // The flag is set before dismissing so the onDismiss that follows sees it and does
                // not add a CANCEL event.
                actionSent = true
                dialogAction.handleEvent(ReviewDialogEvent(this@ReviewDialogFragment.tag, ReviewAction.REVIEW, condition))
                this@ReviewDialogFragment.dismissIfSafe()
            }
            findViewById<TextView>(R.id.report)!!.setOnClickListener {
                actionSent = true
                dialogAction.handleEvent(ReviewDialogEvent(this@ReviewDialogFragment.tag, ReviewAction.REPORT, condition))
                this@ReviewDialogFragment.dismissIfSafe()
            }
            // Cancel sends nothing itself; the CANCEL event comes from onDismiss because
            // actionSent stays false.
            findViewById<TextView>(R.id.cancel)!!.setOnClickListener { this@ReviewDialogFragment.dismissIfSafe() }
        }
        // activity!! throws if the dialog is created while the fragment is detached.
        return RoundedCornerDialog(activity!!).apply { setContentView(contentView) }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Runs on every dismissal, including those the buttons trigger; CANCEL is sent only
        // when no REVIEW or REPORT event was sent.
        if (!actionSent) {
            dialogAction.handleEvent(ReviewDialogEvent(tag, ReviewAction.CANCEL, condition))
        }
        super.onDismiss(dialog)
    }

    companion object {
        private const val EXTRA_CONDITION = "extra_condition"

        fun newInstance(condition: ReviewCondition): ReviewDialogFragment {
            return ReviewDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_CONDITION, condition)
                }
            }
        }
    }

    enum class ReviewAction {
        REVIEW, REPORT, CANCEL
    }
}
