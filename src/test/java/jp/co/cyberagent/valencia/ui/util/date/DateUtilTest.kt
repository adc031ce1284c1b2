/*
 * Checks DateUtil's texts for playback times, countdowns to a start, dates in the viewer's zone
 * and upcoming-date labels. The zone and the current time are passed in, so results do not depend
 * on the machine's clock or zone. Tokyo is UTC+9 throughout, and the current times are given as
 * Tokyo local time.
 */
package jp.co.cyberagent.valencia.ui.util.date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class DateUtilTest {

    private val tokyo = ZoneId.of("Asia/Tokyo")

    @Test
    fun playbackTimeShowsHoursOnlyWhenThereAreAny() {
        // 125 000 ms is 2 min 5 s, shown as mm:ss; 3 723 000 ms is 1 h 2 min 3 s, with the hour
        // unpadded; 90 000 000 ms is 25 h, not wrapped at a day; a negative time gives the
        // placeholder.
        assertEquals("02:05", DateUtil.makeTextForTime(125_000L))
        assertEquals("1:02:03", DateUtil.makeTextForTime(3_723_000L))
        assertEquals("25:00:00", DateUtil.makeTextForTime(90_000_000L))
        assertEquals("--:--", DateUtil.makeTextForTime(-1L))
    }

    @Test
    fun theCountdownShowsOnlyTheLastDayBeforeTheStart() {
        val now = ZonedDateTime.of(2018, 6, 1, 12, 0, 0, 0, tokyo)
        // 03:00Z is 12:00 in Tokyo: the start is 1 h 2 min 3 s away.
        assertEquals("01:02:03", DateUtil.makeTextForCountdown("2018-06-01T04:02:03Z", tokyo, now))
        // Tomorrow 02:59:59Z is one second short of 24 h away, so it still counts down; exactly 24
        // h away gives null, and a start one second before now gives null as well.
        assertEquals("23:59:59", DateUtil.makeTextForCountdown("2018-06-02T02:59:59Z", tokyo, now))
        assertNull(DateUtil.makeTextForCountdown("2018-06-02T03:00:00Z", tokyo, now))
        assertNull(DateUtil.makeTextForCountdown("2018-06-01T02:59:59Z", tokyo, now))
    }

    @Test
    fun aUtcTimeIsShownAsTheDateOfTheViewersZone() {
        // 20:00Z plus 9 h is 05:00 on June 2 in Tokyo; 14:59:59Z is 23:59:59 on June 1, the last
        // second before the date changes.
        assertEquals("2018-06-02", DateUtil.makeTextForUtcDate("2018-06-01T20:00:00Z", tokyo))
        assertEquals("2018-06-01", DateUtil.makeTextForUtcDate("2018-06-01T14:59:59Z", tokyo))
    }

    @Test
    fun onlyTheNextCalendarDayIsLabelledTomorrow() {
        // Locale.US fixes the label text and the weekday names in English.
        DateUtil.init(RuntimeEnvironment.getApplication(), tokyo, Locale.US)
        val now = ZonedDateTime.of(2018, 5, 31, 12, 0, 0, 0, tokyo)
        // now minus one day is May 30 at 12:00 in Tokyo, and 03:00Z on May 31 is 12:00 on May 31
        // there, the next calendar day.
        assertEquals("Tomorrow", DateUtil.makeUpcomingDateDto("2018-05-31T03:00:00Z", null, tokyo,
            now.minusDays(1)).toUpcomingDateText())
        // On the last day of May, the 1st of May is not tomorrow although June 1st shares its day.
        assertEquals("5/1 (Tue)", DateUtil.makeUpcomingDateDto("2018-05-01T03:00:00Z", null, tokyo, now)
            .toUpcomingDateText())
    }
}
