package jp.co.cyberagent.valencia.data.api.dto

/**
 * ルーム情報用DTO
 *
 */
data class ApiRoom(
    val id: String?,
    val url: String?
)
