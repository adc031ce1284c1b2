/*
 * Names an ad spot and an index; the feed metadata lists these under ads.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFeedAdSpot (
    var adSpot: String? = null,
    var index: Int? = null
)
