/*
 * Builds Program values through one helper that fills every field and varies only the status, the
 * payment fields and a few flags, then checks what createPlaybackStatus derives from them: the
 * ProgramKind, the PlayabilityState and whether comments are available. Each test pins one rule,
 * such as a pause winning over an unpaid subscription, or an archive being playable only when
 * isArchivePublished is set.
 */
package jp.co.cyberagent.valencia.ui.player.state

import jp.co.cyberagent.valencia.data.model.Program
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * What the player shows for a program (video, countdown, pause screen, payment wall) follows from
 * createPlaybackStatus.
 */
class PlaybackStatusTest {

    /**
     * The defaults describe a free program that is not paused, has comments on and has no
     * published archive, so each test passes only the fields its rule depends on; every other
     * field is a fixed placeholder.
     */
    private fun program(
        status: String,
        paymentStatus: String = "free",
        livePaymentType: String = "free",
        isPause: Boolean = false,
        isLiveFreeTrial: Boolean = false,
        isArchivePublished: Boolean = false,
        isDisabledComment: Boolean = false
    ) = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = "p1",
        isArchivePublished = isArchivePublished, isDisabledComment = isDisabledComment,
        isLiveFreeTrial = isLiveFreeTrial, isPause = isPause, lastViewCount = null,
        livePaymentType = livePaymentType, liveStreamUrl = "https://stream.example/live.m3u8", originalId = null,
        originalThumbnailUrl = null, paymentStatus = paymentStatus, permalink = "", requiredProjectBonus = null,
        scheduledEndAt = null, scheduledStartAt = null, snsShareText = null, startAt = null, status = status,
        tags = emptyList(), thumbnailUrl = null, title = "t", updatedAt = "", viewCount = 0, xStreamUrl = null
    )

    /**
     * Lets a test chain the derived status straight onto the built program.
     */
    private fun Program.playbackStatus() = createPlaybackStatus(this)

    @Test
    fun aFreeOnAirProgramPlaysLiveWithComments() {
        val state = program("onair").playbackStatus()
        assertEquals(ProgramKind.LIVE, state.videoType)
        assertEquals(PlayabilityState.PLAYABLE, state.status)
        assertTrue(state.isCommentAvailable)
    }

    @Test
    fun anUpcomingProgramWaitsForItsStart() {
        // isDisabledComment is set here, so the comment check below covers an upcoming program
        // whose comments are switched off.
        val state = program("upcoming", isDisabledComment = true).playbackStatus()
        assertEquals(ProgramKind.UPCOMING, state.videoType)
        assertEquals(PlayabilityState.UPCOMING, state.status)
        assertFalse(state.videoType.isPlayable)
        assertFalse(state.isCommentAvailable)
    }

    @Test
    fun aPauseOutranksTheMissingPayment() {
        // A pause and an unpaid subscription both apply here; the expected PAUSE shows which of
        // the two createPlaybackStatus reports.
        val state = program("onair", paymentStatus = "unpaid", livePaymentType = "subscription", isPause = true)
            .playbackStatus()
        assertEquals(PlayabilityState.PAUSE, state.status)
    }

    @Test
    fun unpaidProgramsShowThePaymentWallOnlyForPaidTypes() {
        assertEquals(PlayabilityState.UNPAID,
            program("onair", paymentStatus = "unpaid", livePaymentType = "subscription").playbackStatus().status)
        // Unpaid alone is not enough: with a free live payment type the status is UNKNOWN rather
        // than UNPAID.
        assertEquals(PlayabilityState.UNKNOWN,
            program("onair", paymentStatus = "unpaid", livePaymentType = "free").playbackStatus().status)
        // An unpaid program whose type is freeToSubscription and which is on a live free trial
        // reports FREE_TRIAL.
        assertEquals(PlayabilityState.FREE_TRIAL,
            program("onair", paymentStatus = "unpaid", livePaymentType = "freeToSubscription", isLiveFreeTrial = true)
                .playbackStatus().status)
    }

    @Test
    fun anArchiveIsPlayableOnlyOncePublished() {
        val unpublished = program("archive").playbackStatus()
        assertEquals(ProgramKind.ARCHIVE_UNPUBLISHED, unpublished.videoType)
        assertEquals(PlayabilityState.UNPUBLISHED, unpublished.status)

        val published = program("archive", isArchivePublished = true).playbackStatus()
        assertEquals(ProgramKind.ARCHIVE, published.videoType)
        assertEquals(PlayabilityState.PLAYABLE, published.status)
    }
}
