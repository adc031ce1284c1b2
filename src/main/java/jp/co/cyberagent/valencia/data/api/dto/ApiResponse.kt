package jp.co.cyberagent.valencia.data.api.dto

/**
 * APIレスポンス用DTO共通データ構造
 *
 */
data class ApiResponse<out T>(
    val data: T,
    val meta: ApiMeta
)
