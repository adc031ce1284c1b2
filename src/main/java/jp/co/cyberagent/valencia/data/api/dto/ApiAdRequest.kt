/*
 * Describes one ad request through program status, ad type, targeting position, ad spot and VAST
 * request URL strings, plus optional ApiAdInfo timing; all fields default to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAdRequest(
    var programStatus: String? = null,
    var adType: String? = null,
    var targetingPosition: String? = null,
    var adSpot: String? = null,
    var vastRequestUrl: String? = null,
    val adTime: ApiAdInfo? = null
)
