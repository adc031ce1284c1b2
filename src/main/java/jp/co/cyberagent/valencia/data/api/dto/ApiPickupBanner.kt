/*
 * Banner image, link, text and running window; fields are nullable but have no defaults.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiPickupBanner(
    val altText: String?,
    val bannerImageUrl: String?,
    val hrefUrl: String?,
    val runningEndAt: String?,
    val runningStartAt: String?,
    val title: String?
)
