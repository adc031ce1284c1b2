/*
 * One-time password with its user and expiry value; each field defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiOnetimePassword(
    val expireSec: Int? = null,
    val password: String? = null,
    val userId: String? = null
)
