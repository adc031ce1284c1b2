/*
 * Holds one channel's rank in an event ranking, with its total points and next-rank points.
 */
package jp.co.cyberagent.valencia.data.model

data class EventRanking(
        val channelId: String,
        val channelTitle: String,
        val channelImageUrl: String,
        val channelPermalink: String,
        val rank: Int,
        val totalPoint: Int,
        val nextRankPoint: Int
)
