/*
 * Immutable pair of an id and an amount, both nullable and null by default.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCheeredItem(
  val id: String? = null,
  val amount: Int? = null
)
