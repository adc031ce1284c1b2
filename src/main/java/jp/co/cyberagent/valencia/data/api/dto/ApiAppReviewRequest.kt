/*
 * Carries played program count, total playing minutes, and Android target and review versions; all
 * are nullable and none has a default.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAppReviewRequest(
    var playedProgramsCount: Int?,
    var totalPlayingMinutes: Int?,
    var androidTargetVersion: String?,
    var androidReviewVersion: Int?
)
