/*
 * Records a user following a channel, with the channel object, a notification flag and timestamps
 * kept as strings; every field defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFollowing (
        val channel: ApiChannel? = null,
        val channelId: String? = null,
        val createdAt: String? = null,
        val id: String? = null,
        val isNotifiable: Boolean? = null,
        val updatedAt: String? = null,
        val userId: String? = null,
        val programId: String? = null
)
