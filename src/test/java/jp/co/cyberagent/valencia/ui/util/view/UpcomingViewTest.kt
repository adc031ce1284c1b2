/*
 * Checks how UpcomingView turns a list of programs into rows by reading the view types of the
 * adapter of the RecyclerView it holds. The programs differ only in id and scheduled start.
 * DateUtil is set to UTC in the initializer, so each start falls on its UTC date. The expected
 * rows put one date row before the first program of each new day. The program without a start also
 * gets a date row of its own.
 */
package jp.co.cyberagent.valencia.ui.util.view

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.threeten.bp.ZoneOffset

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class UpcomingViewTest {

    private val view = UpcomingView(RuntimeEnvironment.getApplication())

    init {
        DateUtil.init(RuntimeEnvironment.getApplication(), ZoneOffset.UTC)
    }

    /**
     * Every field except id, title and scheduledStartAt is fixed, so only the start time can
     * change how a program is grouped.
     */
    private fun program(id: String, start: String?) = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = id,
        isArchivePublished = false, isDisabledComment = false,
        isLiveFreeTrial = false, isPause = false, lastViewCount = null,
        livePaymentType = "free", liveStreamUrl = null, originalId = null,
        originalThumbnailUrl = null, paymentStatus = "free", permalink = "", requiredProjectBonus = null,
        scheduledEndAt = null, scheduledStartAt = start, snsShareText = null, startAt = null, status = "upcoming",
        tags = emptyList(), thumbnailUrl = null, title = id, updatedAt = "", viewCount = 0, xStreamUrl = null
    )

    private fun rowTypes(): List<UpcomingView.UpcomingItemType> {
        // Takes the first FrameLayout child and its first child as the list, so this relies on
        // UpcomingView's child order; first throws NoSuchElementException if no FrameLayout is
        // there.
        val content = (0 until view.childCount).map { view.getChildAt(it) }.first { it is android.widget.FrameLayout } as android.widget.FrameLayout
        val recycler = content.getChildAt(0) as android.support.v7.widget.RecyclerView
        val adapter = recycler.adapter!!
        // View types are mapped back through values() by index, so this reads the adapter's view
        // type as an UpcomingItemType ordinal.
        return (0 until adapter.itemCount).map { UpcomingView.UpcomingItemType.values()[adapter.getItemViewType(it)] }
    }

    @Test
    fun aDateRowGoesBeforeTheFirstProgramOfEachDay() {
        // a and b share January 2 and get one date row between them; c on January 4 starts a new
        // one; d has no start and still gets a date row before it.
        view.setUpcomings(listOf(
            program("a", "2030-01-02T12:00:00Z"),
            program("b", "2030-01-02T12:30:00Z"),
            program("c", "2030-01-04T12:00:00Z"),
            program("d", null)))

        val date = UpcomingView.UpcomingItemType.DATE
        val row = UpcomingView.UpcomingItemType.PROGRAM
        assertEquals(listOf(date, row, row, date, row, date, row), rowTypes())
        assertTrue(view.hasUpcomings())
    }
}
