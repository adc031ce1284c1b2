/*
 * A base dialog fragment that reports its own dismissal to a launcher supplied by the subclass and
 * reapplies the window width after configuration changes.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import jp.co.cyberagent.valencia.ui.RxDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.event.DialogDismissEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl

abstract class AbstractDialogFragment : RxDialogFragment() {

    abstract val dialogAction: DialogLauncherImpl

    override fun onDismiss(dialog: DialogInterface?) {
        // The event carries the fragment tag so the launcher can tell which dialog closed, and it
        // is sent before the superclass dismisses.
        dialogAction.handleEvent(DialogDismissEvent(tag))
        super.onDismiss(dialog)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dialog?.let {
            DialogWindowSizer.setDialogWidth(it)
        }
    }
}
