/*
 * Shows a rounded-corner dialog with a checkbox and two buttons. Either button sends a
 * CommentWithTweetDialogEvent to the injected DialogLauncherImpl and then dismisses the fragment.
 * The event carries the fragment's tag, which button was pressed, and the checkbox state read at
 * click time. Injection in onAttach happens before the dialog is built, so the click listeners can
 * use dialogAction.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.dialog.event.CommentWithTweetDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

class CommentWithTweetDialogFragment : AbstractDialogFragment() {

    @Inject
    override lateinit var dialogAction: DialogLauncherImpl

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return buildDialog(savedInstanceState)
    }

    override fun onAttach(context: Context?) {
        // Injection runs here so that dialogAction is assigned before onCreateDialog creates the
        // listeners that call it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    fun buildDialog(savedInstanceState: Bundle?): AppCompatDialog {
        val activity = activity
        if (activity != null) {
            // The view is inflated with a null root because setContentView attaches it to the
            // dialog later.
            val view = activity.layoutInflater.inflate(R.layout.dialog_comment_with_tweet, null)
            val checkBox = view.findViewById<View>(R.id.checkbox) as CheckBox
            val positiveButton = view.findViewById<View>(R.id.positiveButton) as TextView
            val negativeButton = view.findViewById<View>(R.id.negativeButton) as TextView

            positiveButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The second argument is true for the positive button and false for the
                    // negative one. The checkbox is read only when the user clicks.
                    dialogAction.handleEvent(
                            CommentWithTweetDialogEvent(tag, true, checkBox.isChecked))
                    this@CommentWithTweetDialogFragment.dismissIfSafe()
                }
            })
            negativeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialogAction.handleEvent(
                            CommentWithTweetDialogEvent(tag, false, checkBox.isChecked))
                    this@CommentWithTweetDialogFragment.dismissIfSafe()
                }
            })

            val dialog = RoundedCornerDialog(activity)
            dialog.setContentView(view)
            return dialog
        }
        // This is the fallback when there is no activity. It is an empty dialog with no content
        // and no listeners.
        return AppCompatDialog(context)
    }

    companion object {

        fun newInstance(): CommentWithTweetDialogFragment {
            return CommentWithTweetDialogFragment()
        }
    }
}
