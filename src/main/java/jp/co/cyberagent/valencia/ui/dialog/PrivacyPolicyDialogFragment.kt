/*
 * Shows a privacy-policy dialog with rounded corners, and its buttons record the user's answer
 * through the injected SettingsManager. Accepting turns background playback on and dismisses,
 * declining only dismisses, and tapping the message opens the terms. Every click goes through a
 * throttled listener.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

class PrivacyPolicyDialogFragment : AbstractDialogFragment() {

  companion object {
    fun newInstance(): PrivacyPolicyDialogFragment {
      return PrivacyPolicyDialogFragment()
    }
  }

  override fun onAttach(context: Context?) {
    // Injection comes before super.onAttach, so both injected fields are set before onCreateDialog
    // uses them.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  /**
   * Overrides the property that AbstractDialogFragment declares, and its value comes from
   * injection.
   */
  @Inject
  override lateinit var dialogAction: DialogLauncherImpl

  @Inject
  lateinit var systemAction: SettingsManager

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Without an activity, a plain Dialog built on the context is returned with no content.
    val activity = activity ?: return Dialog(context!!)

    val view = LayoutInflater.from(activity)
      .inflate(R.layout.dialog_privacy_policy, null)

    val positiveButton: TextView = view.findViewById<TextView>(R.id.positiveButton)!!
    val negativeButton: TextView = view.findViewById<TextView>(R.id.negativeButton)!!
    val messageView = view.findViewById<TextView>(R.id.message)!!

    // The message text itself serves as the link to the terms.
    messageView.setThrottledClickListener {
      ExternalIntents.openTerms(activity = activity)
    }

    positiveButton.setThrottledClickListener {
      systemAction.setBackgroundPlayback(true)
      dismissIfSafe()
    }

    negativeButton.setThrottledClickListener {
      dismissIfSafe()
    }

    // The inflated view becomes the content of the rounded dialog.
    return RoundedCornerDialog(activity).apply {
      setContentView(view)
    }
  }
}
