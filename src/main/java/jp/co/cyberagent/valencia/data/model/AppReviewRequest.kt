/*
 * Bundles played-program count and minutes with version fields for review prompting.
 */
package jp.co.cyberagent.valencia.data.model

data class AppReviewRequest(
    val playedProgramsCount: Int,
    val totalPlayingMinutes: Int,
    var targetVersion: String,
    var reviewVersion: Int
)
