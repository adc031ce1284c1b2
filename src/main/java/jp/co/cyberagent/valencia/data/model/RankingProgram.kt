/*
 * Mutable record pairing a Program with its view count for one date.
 */
package jp.co.cyberagent.valencia.data.model

data class RankingProgram (
        var id: String,
        var date: String,
        var viewCount: Int,
        var createdAt: String,
        var updatedAt: String,
        var program: Program
)
