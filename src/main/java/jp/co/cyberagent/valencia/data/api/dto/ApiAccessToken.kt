/*
 * Holds an access token, its expiry, refresh token and token type; every field is nullable and
 * defaults to null, so it can be built with no arguments.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAccessToken(
    val access_token: String? = null,
    val expires_in: Int? = null,
    val refresh_token: String? = null,
    val token_type: String? = null
)
