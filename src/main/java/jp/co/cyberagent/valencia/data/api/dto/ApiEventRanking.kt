/*
 * Carries one channel's row of an event ranking, with its rank and points.
 */
package jp.co.cyberagent.valencia.data.api.dto

/**
 * Every property defaults to null, so an instance can be built with no arguments.
 */
data class ApiEventRanking(
        /* ランキングのユーザーID */
        val channelId: String? = null,
        /* ランキングのユーザータイトル */
        val channelTitle: String? = null,
        val channelImageUrl: String? = null,
        val channelPermalink: String? = null,
        val rank: Int? = null,
        /* ランキングの合計ポイント */
        val totalPoint: Int? = null,
        /* 次の順位までに必要なポイント */
        val nextRankPoint: Int? = null
) {
}
