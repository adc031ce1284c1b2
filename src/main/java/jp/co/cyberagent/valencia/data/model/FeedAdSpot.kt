/*
 * Holds one ad spot string together with its integer index.
 */
package jp.co.cyberagent.valencia.data.model

data class FeedAdSpot(
    var adSpot: String,
    var index: Int
)
