package jp.co.cyberagent.valencia.data.api.dto

/**
 * 検索結果用DTO
 *
 */
data class ApiSearch(
    val channels: List<ApiChannel>?,
    val programUpcomings: List<ApiProgram>?,
    val programs: List<ApiProgram>?,
    val channelHitCount: Int?,
    val programHitCount: Int?,
    val programUpcomingHitCount: Int?
)
