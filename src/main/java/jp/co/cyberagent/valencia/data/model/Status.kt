/*
 * Holds status values; lastAdminNotificationAt defaults to 0. Not Parcelable.
 */
package jp.co.cyberagent.valencia.data.model

data class Status(

        var lastAdminNotificationAt: Long = 0,
        var appReviewRequest: AppReviewRequest,
        val tlsMd5Checksum: String
)
