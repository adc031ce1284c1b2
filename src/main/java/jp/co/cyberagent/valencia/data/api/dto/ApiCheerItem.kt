/*
 * Immutable holder for one cheer item; every field is nullable and defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCheerItem(
  val id: String? = null,
  val imageUrl: String? = null,
  val name: String? = null,
  val coin: Int? = null,
  val point: Int? = null,
  val sortOrder: Int? = null,
  val svgUrl: String? = null
)
