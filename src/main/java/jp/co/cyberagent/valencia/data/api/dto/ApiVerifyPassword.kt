/*
 * Pairs a nullable password with a nullable user id, both defaulting null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiVerifyPassword(
    val password: String? = null,
    val userId: String? = null
)
