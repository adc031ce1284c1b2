/*
 * Wraps one nullable password, so the no-argument constructor leaves it null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiPassword(
    val password: String? = null
)
