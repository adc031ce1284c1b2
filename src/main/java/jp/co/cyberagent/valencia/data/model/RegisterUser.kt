/*
 * Holds sign-up input; every field except the required social OAuth token may stay null.
 */
package jp.co.cyberagent.valencia.data.model

data class RegisterUser(
    var birthYear: Int? = null,
    var displayName: String? = null,
    var gender: String? = null,
    var isFollowOfficialAccount: Boolean? = null,
    var socialOauth: SocialToken
)
