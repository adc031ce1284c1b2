package jp.co.cyberagent.valencia.data.api.dto

/**
 * 通知payloadに記述されている値の型
 */
data class ApiNotificationPayload(
    var provider: String,
    var link: String?,
    var largeIconUrl: String? = null,
    var bigPictureUrl: String? = null,
    var channelId: Int? = null
)
