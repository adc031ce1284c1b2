/*
 * Shows an alert with a title, a message and two buttons, and reports which button was pressed to
 * the injected dialog launcher. Builder packs the texts, the cancelable flag and the extras into
 * an arguments bundle under the companion keys, newInstance attaches that bundle, and
 * onCreateDialog reads it back to fill the inflated layout. Each button click sends an
 * AlertDialogEvent with the fragment tag, a positive/negative flag and the extras, then dismisses
 * the dialog.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.dialog.event.AlertDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe
import jp.co.cyberagent.valencia.util.extensions.hide

class AlertDialogFragment : AbstractDialogFragment() {

    @Inject
    override lateinit var dialogAction: DialogLauncherImpl

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach so that dialogAction is set before later callbacks,
        // including onDismiss, use it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): AppCompatDialog {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_alert, null)
        // The arguments must already be set, as newInstance does; without them the !! throws a
        // NullPointerException.
        arguments!!.let { args ->
            with(view) {
                val title = findViewById<View>(R.id.dialogTitle) as TextView
                val message = findViewById<View>(R.id.dialogMessage) as TextView
                val positiveButton = findViewById<View>(R.id.positiveButton) as TextView
                val negativeButton = findViewById<View>(R.id.negativeButton) as TextView
                // A missing title or message hides its view rather than showing empty text.
                args.getString(KEY_TITLE)?.let {
                    title.text = it
                } ?: title.hide()
                args.getString(KEY_MESSAGE)?.let {
                    message.text = it
                } ?: message.hide()
                // If no button text was supplied, the button still shows, but with empty text.
                positiveButton.text = args.getString(KEY_POSITIVE_BUTTON_TEXT)
                positiveButton.setOnClickListener {
                    // true marks the positive button; the extras are whatever the Builder stored
                    // under KEY_EXTRAS, or null.
                    dialogAction.handleEvent(AlertDialogEvent(
                            this@AlertDialogFragment.tag,
                            true,
                            args.getBundle(KEY_EXTRAS)
                    ))
                    dismissIfSafe()
                }
                negativeButton.text = args.getString(KEY_NEGATIVE_BUTTON_TEXT)
                negativeButton.setOnClickListener {
                    dialogAction.handleEvent(AlertDialogEvent(
                            this@AlertDialogFragment.tag,
                            false,
                            args.getBundle(KEY_EXTRAS)
                    ))
                    dismissIfSafe()
                }
                // The dialog defaults to cancelable when the flag is absent; Builder always writes
                // the flag, so the default applies only to bundles built elsewhere.
                isCancelable = args.getBoolean(KEY_CANCELABLE, true)
            }
        }
        return RoundedCornerDialog(context!!).apply {
            setContentView(view)
        }
    }

    data class Builder(
            private val activity: FragmentActivity,
            private val title: String? = null,
            private val message: String? = null,
            private val positiveButtonText: String? = null,
            private val negativeButtonText: String? = null,
            private val isCancelable: Boolean = true,
            private val extras: Bundle? = null
    ) {

        /**
         * Only non-null values are stored, so absent keys make onCreateDialog hide the title or
         * message.
         */
        private fun build() = newInstance(Bundle().apply {
            title?.let { putString(KEY_TITLE, it) }
            message?.let { putString(KEY_MESSAGE, it) }
            positiveButtonText?.let { putString(KEY_POSITIVE_BUTTON_TEXT, it) }
            negativeButtonText?.let { putString(KEY_NEGATIVE_BUTTON_TEXT, it) }
            putBoolean(KEY_CANCELABLE, isCancelable)
            extras?.let { putBundle(KEY_EXTRAS, it) }
        })

        fun show(tag: String?) {
            build().show(activity.supportFragmentManager, tag)
        }
    }

    companion object {

        private const val KEY_TITLE = "key_title"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_POSITIVE_BUTTON_TEXT = "key_positive_button_text"
        private const val KEY_NEGATIVE_BUTTON_TEXT = "key_negative_button_text"
        private const val KEY_CANCELABLE = "key_cancelable"
        private const val KEY_EXTRAS = "key_extras"

        fun newInstance(args: Bundle): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = args
            }
        }
    }
}
