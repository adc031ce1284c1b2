/*
 * Requires a non-null commentId; the reason is optional and defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCommentId(
  val commentId: String,
  val reason: String? = null
)
