/*
 * Carries the coin, point and platform values of a project cheer, together with its cheered items.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiProjectCheer( // 企画応援 用
        val coin: Int? = null,
        val platform: String? = null,
        val point: Int? = null,
        val bonusReceiveRequired: Boolean? = null,
        val cheerItems: List<ApiCheeredItem>? = null // レスポンス企画応援リスト cheerItems
)
