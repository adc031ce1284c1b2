package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiAccessToken
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialOauth
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialProfile
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialUser
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.SocialProfile
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.model.User

fun toApiRegisterUser(user: RegisterUser, enabled: Boolean): ApiRegisterUser =
        buildApiRegisterUser(user, enabled)

fun toSocialUser(user: ApiSocialUser): SocialUser =
        buildSocialUser(user)

fun toUser(dto: ApiUser) = User(
        birthYear = dto.birthYear,
        displayName = dto.displayName!!.let { if (it.isNotEmpty()) it else null },
        emailAddress = dto.emailAddress,
        followingCount = dto.followingCount,
        gender = dto.gender,
        id = dto.id!!,
        password = dto.password,
        socialType = dto.socialType,
        socialUserId = dto.socialUserId,
        username = dto.username
)

/**
 * A missing expiry becomes 0. The other fields pass through unchanged, nulls included.
 */
fun toAccessToken(dto: ApiAccessToken) = AccessToken(dto.access_token,
        dto.expires_in ?: 0,
        dto.refresh_token,
        dto.token_type)

private fun buildSocialUser(user: ApiSocialUser) = SocialUser(
        connectStatus = user.connectStatus!!,
        socialProfile = user.socialProfile?.toSocialProfile()!!,
        user = user.user?.let { toUser(it) })

private fun ApiSocialProfile.toSocialProfile() = SocialProfile(
        birthYear = birthYear,
        gender = gender,
        name = name!!,
        socialType = socialType!!
)

/**
 * Arguments are positional, so their order must follow the ApiRegisterUser constructor's parameter
 * order.
 */
private fun buildApiRegisterUser(user: RegisterUser, enabled: Boolean) =
        ApiRegisterUser(
                user.birthYear,
                user.displayName,
                user.gender,
                enabled,
                user.isFollowOfficialAccount,
                user.socialOauth.toApiSocialOauth()
        )

private fun SocialToken.toApiSocialOauth() = ApiSocialOauth(
        accessToken = accessToken,
        accessTokenSecret = accessTokenSecret,
        type = "user",
        socialType = socialType
)
