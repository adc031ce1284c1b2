/*
 * Reports the review dialog's chosen action and review condition; as a plain class, it has no
 * data-class equality.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

import jp.co.cyberagent.valencia.data.model.ReviewCondition
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment

class ReviewDialogEvent(
    private val tag: String?,
    val result: ReviewDialogFragment.ReviewAction,
    val condition: ReviewCondition
) : DialogEvent
