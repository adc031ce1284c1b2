/*
 * Holds a feed response's metadata; every property, including the ad spot list, is nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFeedMeta(
    var ads: List<ApiFeedAdSpot>?,
    var count: Int?,
    var nextMarker: String?,
    var recommendRuleId: Int?,
    var retargetRuleId: Int?,
    var stickyId: String?
)
