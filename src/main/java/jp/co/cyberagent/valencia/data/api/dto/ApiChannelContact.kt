/*
 * Pairs a channel id with content; both default to null when omitted.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiChannelContact(
    val channelId: String? = null,
    val content: String? = null
)
