/*
 * Records one cheer on a project: when it happened, the user, the points given and the items
 * cheered.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiProjectCheerHistory(
        val cheeredAt: String? = null,
        val cheeredItems: List<ApiProjectCheeredItem>? = null,
        val point: Int? = null,
        val projectId: String? = null,
        val user: ApiUser? = null
)
