package jp.co.cyberagent.valencia.ui.util.date

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Each formatter defaults to null, so callers name only the parts they pass; zoneId falls back to
 * DateUtil.systemZoneId. Unlike toDtoForDateTime, no DEFAULT formatter is filled in here.
 */
fun String.toDateTimeFormatted(
    zoneId: ZoneId = DateUtil.systemZoneId,
    year: DateUtil.Formatter? = null,
    month: DateUtil.Formatter? = null,
    dayOfMonth: DateUtil.Formatter? = null,
    dayOfWeek: DateUtil.Formatter? = null,
    time: DateUtil.Formatter? = null
) = DateUtil.makeFormattedDateTime(
    this,
    zoneId,
    year,
    month,
    dayOfMonth,
    dayOfWeek,
    time
)

/**
 * All five parts always use their DEFAULT formatters, and no zoneId is passed, unlike the String
 * form above. Any zone change has to happen on the ZonedDateTime before this call.
 */
fun ZonedDateTime.toDtoForDateTime() =
    DateUtil.makeFormattedDateTime(
        this,
        DateUtil.YearFormatter.DEFAULT,
        DateUtil.MonthFormatter.DEFAULT,
        DateUtil.DayOfMonthFormatter.DEFAULT,
        DateUtil.DayOfWeekFormatter.DEFAULT,
        DateUtil.TimeFormatter.DEFAULT
    )

/**
 * Can convert any ZonedDateTime to UTC String
 */
fun ZonedDateTime.toUtcString() =
    DateUtil.getUtcString(this)

/**
 * Convert ZonedDateTimeString to DateTimeDto
 * default set input zoneId system
 */
fun String.toDtoForTime(zoneId: ZoneId = DateUtil.systemZoneId) =
    DateUtil.makeDtoForTime(this, zoneId)

/**
 * Convert ZonedDateTime to DateTimeDto
 */
fun ZonedDateTime.toDtoForTime() =
    DateUtil.makeDtoForTime(this)

/**
 * Convert LiveDateString to LiveDateTimeDto
 */
fun String.toDtoForOnAir() =
    DateUtil.makeDtoForOnAir(this)

/**
 * Convert LiveDateString to ArchiveDateTimeDto
 */
fun String.toDtoForArchive() =
    DateUtil.makeDtoForArchive(this)

/**
 * Convert LiveStartString to UpcomingDateDto
 */
fun String.toDtoForUpcoming() =
    DateUtil.makeDtoForUpcoming(this)

/**
 * Convert LiveStartString to UpcomingSeparatorDateDto
 */
fun String.toDtoForUpcomingSeparator() =
    DateUtil.makeDtoForUpcomingSeparator(this)

/**
 * Convert the duration until the end time from the starting time.
 */
fun String.durationTo(end: ZonedDateTime, zoneId: ZoneId = DateUtil.systemZoneId): Duration =
    Duration.between(this.toZoneOffsetZonedDateTime(zoneId), end)

/**
 * Calculate the duration elapsed from the start time to the end time.
 */
fun String.durationFrom(start: ZonedDateTime, zoneId: ZoneId = DateUtil.systemZoneId): Duration =
    Duration.between(start, this.toZoneOffsetZonedDateTime(zoneId))

/**
 * Calculate the duration until the current time from the start time.
 * @return [Duration]
 */
fun String.durationToNow() =
    this.durationTo(DateUtil.getCurrentZonedDateTime())

/**
 * Calculate the duration from the start time the current time.
 * @return [Duration]
 */
fun String.durationFromNow() =
    this.durationFrom(DateUtil.getCurrentZonedDateTime())


/**
 * Convert ZonedDateTimeString to DiffDateTimeDto
 */
fun String.toTextForDateTime() =
    DateUtil.makeTextForDateTime(this)

/**
 * Convert ZonedDateTimeString to CountDownText
 */
fun String.toTextForCountDown() =
    DateUtil.makeTextForCountdown(this)

/**
 * Convert ZonedDateTimeString to LiveTimeText
 */
fun String.toTextForLiveTime() =
    DateUtil.makeTextForLiveTime(this)

/**
 * Convert ZonedDateTimeString to UpcomingDateText
 */
fun String.toTextForUpcomingDate(): String =
    (this to null).toTextForUpcomingDate().toUpcomingDateText().plus(" ${(this to null).toTextForTimeRange()}")

/**
 * Convert Long(Millisecond) to TimeText
 */
fun Long.toTextForTimeFromMilliSec() = DateUtil.makeTextForTime(this)

/**
 * Convert Int(sec) to TimeText
 */
fun Int.toTextForTimeFromSec() = (this * 1000).toTextForTimeFromMilliSec()

/**
 * Convert Int(Millisecond) to TimeText
 */
fun Int.toTextForTimeFromMilliSec() = this.toLong().toTextForTimeFromMilliSec()


/**
 * Convert ZonedDateTimeString Pair to RangeValue
 * default set input zoneId system time
 */
fun Pair<String?, String?>.toTextForRange() =
    DateUtil.makeTextForRange(this.first, this.second)

/**
 * Convert ZonedDateTimeString Pair to ProjectRange
 * default set input zoneId system time
 */
fun Pair<String, String>.toTextForProjectRange() =
    DateUtil.makeTextForProjectRange(this.first, this.second)

/**
 * Convert ZonedDateTimeString Pair to UpcomingDateDto
 * default set input zoneId system time
 */
fun Pair<String?, String?>.toTextForUpcomingDate() =
    DateUtil.makeUpcomingDateDto(this.first, this.second)

/**
 * Convert ZonedDateTimeString Pair to Time range
 * default set input zoneId system time
 */
fun Pair<String?, String?>.toTextForTimeRange() =
    DateUtil.makeTextForTimeRange(this.first, this.second)


/**
 * Convert ZonedDateTime to DateTimeString using formatter and toZoneId
 */
fun ZonedDateTime.format(formatter: DateTimeFormatter, zoneId: ZoneId): String =
    this.withZoneSameInstant(zoneId).format(formatter)


/**
 * Convert Long(milli second) to ZonedDateTime
 */
fun Long.toZonedDateTimeFromEpochMilliSec(toZoneId: ZoneId = DateUtil.systemZoneId): ZonedDateTime =
    Instant.ofEpochMilli(this).atZone(toZoneId)

/**
 * Convert Long(sec) to ZonedDateTime
 */
fun Long.toZonedDateTimeFromEpochSec(toZoneId: ZoneId = DateUtil.systemZoneId): ZonedDateTime =
    Instant.ofEpochSecond(this).atZone(toZoneId)

/**
 * Convert OffsetZonedDateTimeFormatString to ZonedDateTimeWithZoneId
 */
fun String.toOffsetZonedDateTime(fromZoneOffset: ZoneOffset, toZoneId: ZoneId) =
    ZonedDateTime.ofInstant(
        LocalDateTime.parse(
            this,
            // OffsetZonedFormat
            DateTimeFormatter.ISO_OFFSET_DATE_TIME
        ), fromZoneOffset, toZoneId
    )

/**
* Convert OffsetZonedDateTimeFormatString to UTC(+00:00) ZonedDateTime
*/
fun String.toZoneOffsetZonedDateTime(
    toZoneId: ZoneId = DateUtil.systemZoneId
) = this.toOffsetZonedDateTime(ZoneOffset.UTC, toZoneId)

/**
 * Convert OffsetZonedDateTimeFormatString(zoneOffset) to ZonedDateTimeWithZoneOffset(UTC(+00:00))
 */
fun String.toUtcOffsetZonedDateTime(
    zoneOffset: ZoneOffset
) = this.toOffsetZonedDateTime(zoneOffset, ZoneOffset.UTC)

/**
 * Convert OffsetZonedDateTimeFormatString(zoneOffset) to ZonedDateTimeWithZoneOffset(UTC(+00:00)) String
 */
fun String.toUtcOffsetZonedDateTimeString(
    zoneOffset: ZoneOffset
) = this.toUtcOffsetZonedDateTime(zoneOffset).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
