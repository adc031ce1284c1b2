/*
 * Reports the index confirmed in a single-choice dialog, along with its tag and optional extras.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

import android.os.Bundle

data class SingleChoiceDialogPositiveEvent(
    val tag: String?,
    val chosenPosition: Int,
    val extras: Bundle?
) : DialogEvent
