/*
 * Wraps a nullable list of ApiFollowing entries that defaults to null rather than to an empty
 * list.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiMergeData(
    val followings: List<ApiFollowing>? = null
)
