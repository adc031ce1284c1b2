/*
 * Status payload whose fields have no defaults, and tlsMd5Checksum must be non-null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiStatus(
    var lastAdminNotificationAt: Long?,
    var appReviewRequest: ApiAppReviewRequest?,
    val tlsMd5Checksum: String
)
