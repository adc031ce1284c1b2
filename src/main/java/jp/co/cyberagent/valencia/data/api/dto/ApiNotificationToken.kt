/*
 * Device token with its user, device type and timestamps; every field defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiNotificationToken(
    val createdAt: String?= null,
    val deviceType: String?= null,
    val token: String?= null,
    val updatedAt: String?= null,
    val userId: String?= null
)
