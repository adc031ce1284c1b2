/*
 * Wraps an optional ApiUser, which stays null unless one is supplied.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiVerifyOnetimePassword(
    val user: ApiUser? = null
)
