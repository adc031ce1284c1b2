/*
 * Reports a comment-with-tweet dialog's answer, and whether following the official account was
 * chosen.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

data class CommentWithTweetDialogEvent(
    val tag: String?,
    val isPositive: Boolean,
    val isFollowOfficialAccount: Boolean
) : DialogEvent
