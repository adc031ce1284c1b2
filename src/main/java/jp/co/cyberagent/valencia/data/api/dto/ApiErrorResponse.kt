/*
 * Wraps a required meta block with an optional list of error entries.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiErrorResponse(
    val meta: ApiMeta,
    val errors: List<ApiError>? = null
)
