/*
 * Immutable pair of an id and a reason, both nullable and null by default.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCommentReport(
  val id: String? = null,
  val reason: String? = null
)
