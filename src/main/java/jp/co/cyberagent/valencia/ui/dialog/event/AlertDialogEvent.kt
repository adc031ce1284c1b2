/*
 * Carries an alert dialog's result: its tag, which button was chosen, and optional extras.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

import android.os.Bundle

data class AlertDialogEvent(
    val tag: String?,
    val isPositive: Boolean,
    val extras: Bundle?
) : DialogEvent
