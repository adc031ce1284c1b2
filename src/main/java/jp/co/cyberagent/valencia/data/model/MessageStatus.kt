/*
 * Carries only whether a message has been read.
 */
package jp.co.cyberagent.valencia.data.model

data class MessageStatus(
        val isRead: Boolean
)
