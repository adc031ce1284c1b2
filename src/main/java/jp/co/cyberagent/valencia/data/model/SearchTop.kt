/*
 * Groups search results for channels, upcoming programs and programs, with a hit count for each.
 */
package jp.co.cyberagent.valencia.data.model

data class SearchTop(
    val channels: List<Channel>,
    val programUpcomings: List<Program>,
    val programs: List<Program>,
    val channelHitCount: Int,
    val programHitCount: Int,
    val programUpcomingHitCount: Int
)
