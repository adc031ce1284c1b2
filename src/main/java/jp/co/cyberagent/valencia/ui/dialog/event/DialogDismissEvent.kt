/*
 * Signals that a dialog was dismissed, identified only by its nullable tag.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

data class DialogDismissEvent(
    val tag: String?
) : DialogEvent
