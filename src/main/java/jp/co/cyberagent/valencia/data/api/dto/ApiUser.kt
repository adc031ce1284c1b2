/*
 * Bundles user profile and credential fields, each nullable and defaulting to null, so any subset
 * can be built or left unset.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiUser(
    val birthYear: Int? = null,
    val displayName: String? = null,
    val emailAddress: String? = null,
    val followingCount: Int? = null,
    val gender: String? = null,
    val id: String? = null,
    val password: String? = null,
    val socialType: String? = null,
    val socialUserId: String? = null,
    val username: String? = null
)
