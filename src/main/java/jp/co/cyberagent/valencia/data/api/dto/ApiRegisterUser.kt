package jp.co.cyberagent.valencia.data.api.dto

/**
 * ユーザ登録API用リクエスト
 *
 */
data class ApiRegisterUser(
    var birthYear: Int? = null,
    var displayName: String? = null,
    var gender: String? = null,
    var isConnect: Boolean? = null,
    var isFollowOfficialAccount: Boolean? = null,
    val socialOAuth: ApiSocialOauth? = null
)
