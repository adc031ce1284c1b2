/*
 * Mutable comment record; every field is a nullable var defaulting to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiComment(
  var comment: String? = null,
  var displayName: String? = null,
  var id: String? = null,
  var millisecond: Long? = null,
  var type: String? = null,
  var userId: String? = null
)
