package jp.co.cyberagent.valencia.data.mapper

import android.content.Context
import jp.co.cyberagent.valencia.data.api.dto.ApiAppReviewRequest
import jp.co.cyberagent.valencia.data.api.dto.ApiStatus
import jp.co.cyberagent.valencia.data.api.dto.ApiVersion
import jp.co.cyberagent.valencia.data.model.AppReviewRequest
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.data.model.Version
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentPlayedProgramCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentTotalPlayingSeconds
import jp.co.cyberagent.valencia.data.prefs.prefsReviewReviewed
import jp.co.cyberagent.valencia.util.extensions.getNonNull
import jp.co.cyberagent.valencia.util.isVersionAtLeast

fun Context.incrementPlayedProgramCount() {
    // An unset count reads as 0, so the first call stores 1.
    prefsReviewCurrentPlayedProgramCount().set(prefsReviewCurrentPlayedProgramCount().getNonNull(0) + 1)
}

fun Context.addPlayingSeconds(seconds: Long) {
    prefsReviewCurrentTotalPlayingSeconds().set(prefsReviewCurrentTotalPlayingSeconds().getNonNull(0L) + seconds)
}

fun Context.markReviewed() {
    prefsReviewReviewed().set(true)
}

/**
 * Any NumberFormatException while comparing counts as meeting the target.
 */
fun isAtLeastTarget(current: String, targetVersionName: String): Boolean {
    return try {
        isVersionAtLeast(current, targetVersionName)
    } catch (e: NumberFormatException) {
        // バージョンが解釈できない場合、ターゲットユーザーに含める
        true // ターゲットに含める
    }
}

/**
 * Each missing field throws NullPointerException.
 */
fun toVersion(dto: ApiVersion): Version {
    return Version(
            dto.targetFrom!!,
            dto.targetTo!!,
            dto.type!!
    )
}

/**
 * A missing notification timestamp becomes 0, matching AppRepository's default for the stored
 * value. appReviewRequest is required.
 */
fun ApiStatus.toStatusModel(): Status {
    return Status(
            lastAdminNotificationAt ?: 0L,
            appReviewRequest!!.toAppReviewRequest(),
            tlsMd5Checksum
    )
}

/**
 * All four fields are required; any null throws.
 */
private fun ApiAppReviewRequest.toAppReviewRequest(): AppReviewRequest {
    return AppReviewRequest(
            playedProgramsCount!!,
            totalPlayingMinutes!!,
            androidTargetVersion!!,
            androidReviewVersion!!
    )
}
