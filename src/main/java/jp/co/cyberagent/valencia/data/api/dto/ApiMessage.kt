/*
 * Holds one message with its id, title, contents, channel id, image and title, read flag and
 * creation time; every field defaults to null, and createdAt stays a String.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiMessage(
    val channelId: String? = null,
    val channelImageUrl: String? = null,
    val channelTitle: String? = null,
    val contents: String? = null,
    val createdAt: String? = null,
    val id: String? = null,
    val isRead: Boolean? = null,
    val title: String? = null
)
