/*
 * Converts between the API DTOs and the app's models, and adds Context extensions that update the
 * review preferences. Required DTO fields are forced with !!, so a missing one throws
 * NullPointerException, which the callers' Rx chains turn into an error. A few optional fields get
 * defaults instead.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.content.Context
import jp.co.cyberagent.valencia.data.api.dto.ApiAccessToken
import jp.co.cyberagent.valencia.data.api.dto.ApiAppReviewRequest
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialOauth
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialProfile
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialUser
import jp.co.cyberagent.valencia.data.api.dto.ApiStatus
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import jp.co.cyberagent.valencia.data.api.dto.ApiVersion
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.AppReviewRequest
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.SocialProfile
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.model.Version
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentPlayedProgramCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentTotalPlayingSeconds
import jp.co.cyberagent.valencia.data.prefs.prefsReviewReviewed
import jp.co.cyberagent.valencia.util.extensions.orDefault
import jp.co.cyberagent.valencia.util.isVersionAtLeast

/**
 * A missing stored count is read as 0, so the first call stores 1. The new value re-triggers
 * shouldShowReview.
 */
fun Context.incrementPlayedProgramCount() {
    prefsReviewCurrentPlayedProgramCount().set(prefsReviewCurrentPlayedProgramCount().orDefault(0) + 1)
}

fun Context.addPlayingSeconds(seconds: Long) {
    // The stored total is in seconds. shouldShowReview divides it by 60 before comparing it with
    // the minute threshold.
    prefsReviewCurrentTotalPlayingSeconds().set(prefsReviewCurrentTotalPlayingSeconds().orDefault(0L) + seconds)
}

fun Context.markReviewed() {
    // This stays true until fetchStatus sees a higher review version and resets it. While it is
    // true, shouldShowReview returns false.
    prefsReviewReviewed().set(true)
}

fun isAtLeastTarget(current: String, targetVersionName: String): Boolean {
    // Only NumberFormatException is caught; any other exception from isVersionAtLeast reaches the
    // caller.
    return try {
        current.isVersionAtLeast(targetVersionName)
    } catch (e: NumberFormatException) {
        // バージョンが解釈できない場合、ターゲットユーザーに含める
        true // ターゲットに含める
    }
}

fun toVersion(dto: ApiVersion): Version {
    return Version(
            dto.targetFrom!!,
            dto.targetTo!!,
            dto.type!!
    )
}

fun ApiStatus.toStatusModel(): Status {
    return Status(
            lastAdminNotificationAt ?: 0L,
            appReviewRequest!!.toAppReviewRequest(),
            tlsMd5Checksum
    )
}

/**
 * Takes the Android-specific target and review version fields. All four fields are required.
 */
private fun ApiAppReviewRequest.toAppReviewRequest(): AppReviewRequest {
    return AppReviewRequest(
            playedProgramsCount!!,
            totalPlayingMinutes!!,
            androidTargetVersion!!,
            androidReviewVersion!!
    )
}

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
        tokenType = "user",
        socialType = socialType
)
