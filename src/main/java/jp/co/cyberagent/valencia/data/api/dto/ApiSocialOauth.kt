package jp.co.cyberagent.valencia.data.api.dto

/**
 * SNS認証API用リクエスト
 *
 */
data class ApiSocialOauth(
    var accessToken: String? = null,
    var accessTokenSecret: String? = null,
    var expiresIn: String? = null,
    var refreshToken: String? = null,
    var tokenType: String? = null,
    var socialType: String? = null
)
