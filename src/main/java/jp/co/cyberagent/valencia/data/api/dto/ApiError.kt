/*
 * One error entry: numeric code, message and optional field, all nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiError(
    val code: Int? = null,
    val message: String? = null,
    val field: String? = null
)
