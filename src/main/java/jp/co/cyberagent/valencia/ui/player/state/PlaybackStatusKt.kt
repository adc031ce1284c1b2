/*
 * Turns a Program and its ProgramViewsInterface into a VideoState with a stream kind, a
 * playability status and a comment flag. Each when takes its first matching branch, so the order
 * of the branches decides the result.
 */
package jp.co.cyberagent.valencia.ui.player.state

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramViewsInterface

/** 番組と視聴情報から再生状態を生成する。 */
fun Program.createPlaybackStatus(programViews: ProgramViewsInterface) = VideoState(
        // 配信予定か、未公開のアーカイブか、アーカイブか、リニア配信か、ライブ配信か
        videoType = when {
            isUpcoming -> ProgramKind.UPCOMING
            // Checked after isUpcoming, so an archive that is also upcoming stays UPCOMING.
            isArchive && !programViews.isArchivePublished -> ProgramKind.ARCHIVE_UNPUBLISHED
            isArchive -> ProgramKind.ARCHIVE
            isLineartv -> ProgramKind.LIVE_LINEAR
            else -> ProgramKind.LIVE
        },
        // 再生可能か、再生不可能な場合はそのステータスは何か
        status = when {
            isOnAir && programViews.isPause -> PlayabilityState.PAUSE
            isArchive && !isArchivePublished -> PlayabilityState.UNPUBLISHED
            // Must come before the next branch, which catches every remaining unavailable case as
            // UNKNOWN.
            !programViews.isAvailable && (programViews.isSubscription || programViews.isSupport || programViews.isSubscriptionOrSupport) -> PlayabilityState.UNPAID
            !programViews.isAvailable -> PlayabilityState.UNKNOWN
            // Reached only when the program is available, so an available upcoming free-trial
            // program gives FREE_TRIAL rather than UPCOMING.
            programViews.isFreeTrial -> PlayabilityState.FREE_TRIAL
            isUpcoming -> PlayabilityState.UPCOMING
            else -> PlayabilityState.PLAYABLE
        },
        // コメントが有効か
        isCommentAvailable = !isDisabledComment
)
