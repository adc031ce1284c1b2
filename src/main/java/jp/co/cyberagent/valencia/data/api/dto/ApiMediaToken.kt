/*
 * Wraps a single nullable token string, which is null when constructed without arguments.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiMediaToken(
    val token: String? = null
)
