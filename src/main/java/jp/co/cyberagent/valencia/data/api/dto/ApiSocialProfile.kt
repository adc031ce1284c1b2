package jp.co.cyberagent.valencia.data.api.dto

/**
 * SNS認証API用レスポンス
 *
 */
data class ApiSocialProfile(
    val birthYear: Int? = null,
    val gender: String? = null,
    val name: String? = null,
    val socialType: String? = null
)
