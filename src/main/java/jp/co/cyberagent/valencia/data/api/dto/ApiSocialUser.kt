/*
 * Holds a social user record with its profile, merge data and user; every property is nullable and
 * defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiSocialUser(
    var birthYear: Int? = null,
    val connectStatus: String? = null,
    var displayName: String? = null,
    var gender: String? = null,
    val mergeData: ApiMergeData? = null,
    val socialProfile: ApiSocialProfile? = null,
    val user: ApiUser? = null
)
