/*
 * Carries a nullable following count kept as a string, unlike ApiUser.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiUnfollowing(
    val followingCount: String? = null
)
