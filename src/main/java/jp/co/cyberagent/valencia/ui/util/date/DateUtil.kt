/*
 * Turns UTC date-time strings into display text for broadcasts, archives, messages, events and
 * project periods. init must run first: it stores the Context, zone and locale and builds the
 * pattern formatters from string resources. The formatter enums and most make* functions read that
 * shared state, so a call before init fails when it reaches a lateinit or notNull field. Each
 * make* function parses its input for a zone, compares it with a current time that can be passed
 * in as now, picks a case and fills some parts of a DateTimeDto. The DTO's to*Text methods then
 * join whichever parts were filled into the final string.
 */
package jp.co.cyberagent.valencia.ui.util.date

import android.content.Context
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hoursPart
import jp.co.cyberagent.valencia.util.extensions.minutesPart
import jp.co.cyberagent.valencia.util.extensions.secondsPart
import jp.co.cyberagent.valencia.util.extensions.isSameDate
import jp.co.cyberagent.valencia.util.extensions.isSameDayOfMonth
import jp.co.cyberagent.valencia.util.extensions.isSameMonth
import jp.co.cyberagent.valencia.util.extensions.isSameYear
import jp.co.cyberagent.valencia.util.extensions.toTotalSeconds
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.threeten.bp.Duration
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object DateUtil {
    /**
     * Common contract for the formatter enums below; makeFormattedDateTime calls one per
     * DateTimeDto part, and a null formatter leaves that part null.
     */
    interface Formatter {
        fun format(zonedDateTime: ZonedDateTime): String
    }

    /**
     * DEFAULT uses the year pattern that init builds from resources; SIMPLE gives the bare number,
     * e.g. 2024.
     */
    enum class YearFormatter : Formatter {
        DEFAULT {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(yearDefaultFormatter)
            }
        },
        SIMPLE {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.year.toString()
            }
        }
    }

    /**
     * DEFAULT relies on monthDefaultFormatter from init; SIMPLE gives the month number without
     * padding, e.g. 3 for March.
     */
    enum class MonthFormatter : Formatter {
        DEFAULT {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(monthDefaultFormatter)
            }
        },
        SIMPLE {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.month.value.toString()
            }
        }
    }

    /**
     * DEFAULT_FORMATTED pads to two digits, so 5 becomes 05, while SIMPLE leaves it as 5; DEFAULT
     * uses the resource pattern from init.
     */
    enum class DayOfMonthFormatter : Formatter {
        DEFAULT {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(dayOfMonthDefaultFormatter)
            }
        },
        DEFAULT_FORMATTED {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return String.format("%02d", zonedDateTime.dayOfMonth)
            }
        },
        SIMPLE {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.dayOfMonth.toString()
            }
        }
    }

    /**
     * All three use the locale-aware weekday patterns from init; DEFAULT is the SIMPLE text
     * wrapped in parentheses.
     */
    enum class DayOfWeekFormatter : Formatter {
        DEFAULT {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return "(" + zonedDateTime.format(dayOfWeekSimpleFormatter) + ")"
            }
        },
        SIMPLE {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(dayOfWeekSimpleFormatter)
            }
        },
        NORMAL {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(dayOfWeekNormalFormatter)
            }
        }
    }

    enum class TimeFormatter : Formatter {
        /**
         * Hour without padding and minute padded to two digits, e.g. 9:05 or 18:40; unlike the
         * other constants this one does not read anything set by init.
         */
        DEFAULT {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return String.format("%d", zonedDateTime.hour) +
                    ":" +
                    String.format("%02d", zonedDateTime.minute)
            }
        },
        SHARE_HOUR {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(timeShareHourFormatter)
            }
        },
        SHARE_HOUR_MINUTE {
            override fun format(zonedDateTime: ZonedDateTime): String {
                return zonedDateTime.format(timeShareHourMinuteFormatter)
            }
        }
    }

    /**
     * Holds optional, already formatted parts of one date-time; the make* functions decide which
     * parts to fill and the to*Text methods join them in different combinations.
     */
    data class DateTimeDto(
        var year: String? = null,
        var month: String? = null,
        var dayOfMonth: String? = null,
        var dayOfWeek: String? = null,
        var time: String? = null
    ) {
        /**
         * Joined with the String? plus operator, so a null part appears as the literal text null
         * rather than being skipped.
         */
        fun toDateText(): String = year + month + dayOfMonth

        fun toDateTimeText(): String = year + month + dayOfMonth + " " + time

        fun toDateDayText(): String = year + month + dayOfMonth + " " + dayOfWeek

        fun toSimpleDateText(): String = month + dayOfMonth

        fun toSimpleDateDayText(): String = month + dayOfMonth + " " + dayOfWeek

        fun toSimpleDateTimeText(): String = month + dayOfMonth + " " + time

        /**
         * Unlike toSimpleDateDayText, no space separates the day and the weekday here.
         */
        fun toSimpleDateDayTimeText(): String = month + dayOfMonth + dayOfWeek + " " + time

        /**
         * Falls back to a resource string when time was never filled; this reads the shared
         * context, so init must have run.
         */
        fun toTimeText(): String = time ?: context.getString(R.string.seek_unknown_time)

        /**
         * When year is null only time is used, and a null time becomes an empty string.
         */
        fun toOnAirText() = if (year != null) toDateTimeText() else time ?: ""

        /**
         * Produces exactly the same result as toOnAirText.
         */
        fun toOnAirSeparatorText() = if (year != null) toDateTimeText() else time ?: ""

        /**
         * Matches the shapes makeDtoForArchive produces: a filled month means the dated case, with
         * the year prepended only when set; a dayOfMonth without a month carries the yesterday
         * label followed by the time; otherwise time alone holds the minute or hour text.
         */
        fun toArchiveText(): String {
            return StringBuilder().apply {
                when {
                    month != null -> {
                        year?.let { this.append(it) }
                        this.append(toSimpleDateTimeText())
                    }
                    dayOfMonth != null -> {
                        this.append(dayOfMonth)
                        this.append(' ')
                        this.append(time)
                    }
                    else -> this.append(time)
                }
            }.toString()
        }

        fun toUpcomingText(): String? = time

        fun toUpcomingDateText(): String {
            // Data-class equality means all five parts are null, which is what makeUpcomingDateDto
            // returns when there is no start; that case shows the unfixed label.
            if (this == DateTimeDto()) return context.getString(R.string.date_util_unfixed)
            return StringBuilder().apply {
                when {
                    // A weekday is present only in the month, day and weekday case; otherwise
                    // dayOfMonth holds a today or tomorrow label and is shown alone.
                    dayOfWeek != null -> {
                        year?.let { this.append(it) }
                        this.append(month).append(dayOfMonth)
                        this.append(' ').append(dayOfWeek)
                    }
                    else -> {
                        this.append(dayOfMonth)
                    }
                }
            }.toString()
        }

        fun toUpcomingShareDateTimeText() = month + dayOfMonth + " " + dayOfWeek + " " + time
    }

    /**
     * Zone behind every default zoneId parameter; reading it before init throws because of the
     * notNull delegate.
     */
    var systemZoneId: ZoneId by Delegates.notNull()
        private set

    /**
     * Fixed +09:00 offset used only by getCurrentJapanZonedDateTime, so it carries no
     * daylight-saving rules.
     */
    private val jstZoneOffset: ZoneOffset = ZoneOffset.of("+9")

    /**
     * UTC日時情報を中間表現に変換する用 フォーマット
     */
    var UTC_ENCODE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private set

    var UTC_ENCODE_DATE_FORMAT = "yyyy-MM-dd"
        private set

    /**
     * Built once when the object is initialized, from the pattern values at that moment; both
     * patterns are literals, so these two formatters do not need init.
     */
    private val utcFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(UTC_ENCODE_FORMAT)
    private val utcDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(UTC_ENCODE_DATE_FORMAT)

    /**
     * Hour boundary for makeTextForTimeRange: an end on the day after the start and before 06:00
     * is written as an extended hour of the start day.
     */
    private var MIDNIGHT_BORDER = 6

    /** 年月日表示整形 */
    private lateinit var yearDefaultFormatter: DateTimeFormatter
    /**
     * The formatters here are assigned only in init from string resources; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var monthDefaultFormatter: DateTimeFormatter
    private lateinit var monthZeroFillFormatter: DateTimeFormatter
    private lateinit var dayOfMonthDefaultFormatter: DateTimeFormatter
    private lateinit var dayOfMonthZeroFillFormatter: DateTimeFormatter
    private lateinit var dayOfWeekSimpleFormatter: DateTimeFormatter
    private lateinit var dayOfWeekNormalFormatter: DateTimeFormatter
    private lateinit var timeShareHourFormatter: DateTimeFormatter
    private lateinit var timeShareHourMinuteFormatter: DateTimeFormatter
    /**
     * Both delegates throw IllegalStateException if read before init sets them.
     */
    private var context: Context by Delegates.notNull()
    private var locale: Locale by Delegates.notNull()

    /**
     * Must run before any formatter enum or resource-based text is used; calling it again replaces
     * the context, zone, locale and every formatter. Only the two weekday patterns take the
     * locale; the other patterns are built without one.
     */
    fun init(context: Context, zoneId: ZoneId = ZoneOffset.systemDefault(), locale: Locale = Locale.getDefault()) {
        this.context = context
        systemZoneId = zoneId
        this.locale = locale
        yearDefaultFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_year_default))
        monthDefaultFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_month_default))
        monthZeroFillFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_month_zero_fill))
        dayOfMonthDefaultFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_day_of_month_default))
        dayOfMonthZeroFillFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_day_of_month_zero_fill))
        dayOfWeekSimpleFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_day_of_week_simple), locale)
        dayOfWeekNormalFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_day_of_week_normal), locale)
        timeShareHourFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_share_hour))
        timeShareHourMinuteFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.date_util_formatter_share_hour_minute))
    }

    /**
     * 日時の分解
     */
    fun makeFormattedDateTime(
        utcDate: String,
        zoneId: ZoneId = systemZoneId,
        year: Formatter? = null,
        month: Formatter? = null,
        dayOfMonth: Formatter? = null,
        dayOfWeek: Formatter? = null,
        time: Formatter? = null
    ): DateTimeDto {
        // Each formatter reads the fields of this parsed value, so the zone chosen here decides
        // which day and hour are shown.
        val zonedDateTime = utcDate.toZoneOffsetZonedDateTime(zoneId)
        return makeFormattedDateTime(zonedDateTime, year, month, dayOfMonth, dayOfWeek, time)
    }

    fun makeFormattedDateTime(
        zonedDateTime: ZonedDateTime,
        year: Formatter? = null,
        month: Formatter? = null,
        dayOfMonth: Formatter? = null,
        dayOfWeek: Formatter? = null,
        time: Formatter? = null
    ): DateTimeDto {
        // Each part is formatted independently from the same value; a null formatter yields a null
        // part, which the to*Text methods then have to live with.
        return DateTimeDto(
            year = year?.format(zonedDateTime),
            month = month?.format(zonedDateTime),
            dayOfMonth = dayOfMonth?.format(zonedDateTime),
            dayOfWeek = dayOfWeek?.format(zonedDateTime),
            time = time?.format(zonedDateTime)
        )
    }

    /**
     * Fills only time, so toTimeText on the result gives e.g. 18:40.
     */
    fun makeDtoForTime(utcDate: String, zoneId: ZoneId = systemZoneId) =
        makeFormattedDateTime(utcDate, zoneId, time = TimeFormatter.DEFAULT)

    fun makeDtoForTime(zonedDateTime: ZonedDateTime) =
        makeFormattedDateTime(zonedDateTime, time = TimeFormatter.DEFAULT)

    /**
     * 配信日時フォーマット
     */
    fun makeDtoForOnAir(utcTime: String, zoneId: ZoneId = systemZoneId): DateTimeDto {
        // A start after now gives a negative duration below, meaning the broadcast has not begun.
        val startAt = utcTime.toZoneOffsetZonedDateTime(zoneId)
        val now = getCurrentZonedDateTime(zoneId)
        val duration = Duration.between(startAt, now)
        if (duration.isNegative) {
            // 配信開始前の場合は通常フォーマット
            return startAt.toDtoForDateTime()
        }
        // Both are whole units, truncated: 1 h 59 min gives h = 1 and m = 119.
        val h = duration.toHours()
        val m = duration.toMinutes()
        return when {
            // E.g. started 45 minutes ago: h = 0 and the minute resource is filled with 45.
            h < 1 -> { // 1時間以内なら分表記
                DateTimeDto(
                    time = String.format(context.getString(R.string.date_util_on_air_minute), m)
                )
            }
            // E.g. started 5 h 10 min ago: the hour resource is filled with 5; from 24 hours on,
            // the full date-time text is packed into time.
            h < 24 -> { // 24時間以内なら時間表記
                DateTimeDto(
                    time = String.format(context.getString(R.string.date_util_on_air_hour), h)
                )
            }
            else -> {
                // 通常フォーマット
                return DateTimeDto(
                    time = startAt.toDtoForDateTime().toDateTimeText()
                )
            }
        }
    }

    /**
     * アーカイブ日時フォーマット
     * 終了前 | 通常フォーマット
     * 1時間以内 | 分表記
     * 当日または6時間以内 | 時間表記
     * 前日 | 昨日 + 時刻
     * それ以外 | 月日(年が異なる場合は年も) + 時刻
     *
     * @param utcEndTime 配信終了日時（アーカイブの終了日時）
     */
    fun makeDtoForArchive(
        utcEndTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): DateTimeDto {
        val endAt = utcEndTime.toZoneOffsetZonedDateTime(zoneId)
        val duration = Duration.between(endAt, now)
        // An end still in the future falls back to the plain date-time DTO.
        if (duration.isNegative) return endAt.toDtoForDateTime()

        val h = duration.toHours()
        val m = duration.toMinutes()
        return when {
            // E.g. ended 20 minutes ago: only time is set, with 20.
            h < 1 -> { // 1時間以内なら分表記
                DateTimeDto(
                    time = String.format(context.getString(R.string.date_util_archive_minute), m)
                )
            }
            else -> {
                // One day after the end; if that is today's date, the archive ended yesterday.
                val nextDateTime = endAt.plusDays(1)
                when {
                    // The h < 6 test also catches ends just across midnight: end 23:00, now 02:00
                    // gives h = 3, so hour text appears instead of the yesterday label. This
                    // branch returns directly, so the apply below never overwrites its time.
                    now.isSameDayOfMonth(endAt) && now.isSameMonth(endAt) && now.isSameYear(endAt) || h < 6 -> { // 当日または6時間以内
                        return DateTimeDto(
                            time = String.format(context.getString(R.string.date_util_archive_hour), h)
                        )
                    }

                    // Reached only with h of 6 or more on a different date, e.g. ended 10:00
                    // yesterday, now 09:00, which gives the yesterday label plus the end time.
                    now.isSameDayOfMonth(nextDateTime) && now.isSameMonth(nextDateTime) && now.isSameYear(nextDateTime) -> { // 前日
                        DateTimeDto(dayOfMonth = context.getString(R.string.date_util_yesterday))
                    }

                    else -> {
                        // Year is set only when the end falls in a different year from now, so
                        // within the same year toArchiveText prints month and day alone.
                        DateTimeDto(
                            year = if (!now.isSameYear(endAt)) YearFormatter.DEFAULT.format(endAt) else null,
                            month = MonthFormatter.DEFAULT.format(endAt),
                            dayOfMonth = DayOfMonthFormatter.DEFAULT.format(endAt)
                        )
                    }
                }.apply {
                    // Runs for the yesterday and older cases and adds the end time, e.g. 18:40.
                    time = TimeFormatter.DEFAULT.format(endAt)
                }
            }
        }
    }

    fun makeTextForMessageDate(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        val targetTime = utcTime.toZoneOffsetZonedDateTime(zoneId)
        // Today and yesterday labels go into dayOfMonth and leave month and year null, so the
        // builder below prints the label, a space and e.g. 9:05; same-year dates omit the year and
        // older ones include it.
        return DateTimeDto().apply {
            time = TimeFormatter.DEFAULT.format(targetTime)
            when {
                targetTime.isSameDate(now) -> dayOfMonth = context.getString(R.string.date_util_today)
                // now.minusDays(1) matches the whole previous calendar date, not the last 24
                // hours.
                targetTime.isSameDate(now.minusDays(1)) ->
                    dayOfMonth = context.getString(R.string.date_util_yesterday)
                targetTime.isSameYear(now) -> {
                    dayOfMonth = DayOfMonthFormatter.DEFAULT.format(targetTime)
                    month = MonthFormatter.DEFAULT.format(targetTime)
                }
                else -> {
                    dayOfMonth = DayOfMonthFormatter.DEFAULT.format(targetTime)
                    month = MonthFormatter.DEFAULT.format(targetTime)
                    year = YearFormatter.DEFAULT.format(targetTime)
                }
            }
        }.run {
            // Null parts are skipped instead of written, while the separating space is always
            // added.
            StringBuilder().apply {
                this@run.year?.let { this.append(it) }
                this@run.month?.let { this.append(it) }
                this@run.dayOfMonth?.let { this.append(it) }
                this.append(" ")
                this@run.time?.let { this.append(it) }
            }.toString()
        }
    }

    fun makeTextForEventDate(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        val targetTime = utcTime.toZoneOffsetZonedDateTime(zoneId)
        // Same assembly as makeTextForMessageDate but with no today or yesterday labels: month,
        // day and time, plus the year only when it differs from now's year.
        return DateTimeDto().apply {
            time = TimeFormatter.DEFAULT.format(targetTime)
            when {
                targetTime.isSameYear(now) -> {
                    dayOfMonth = DayOfMonthFormatter.DEFAULT.format(targetTime)
                    month = MonthFormatter.DEFAULT.format(targetTime)
                }
                else -> {
                    dayOfMonth = DayOfMonthFormatter.DEFAULT.format(targetTime)
                    month = MonthFormatter.DEFAULT.format(targetTime)
                    year = YearFormatter.DEFAULT.format(targetTime)
                }
            }
        }.run {
            StringBuilder().apply {
                this@run.year?.let { this.append(it) }
                this@run.month?.let { this.append(it) }
                this@run.dayOfMonth?.let { this.append(it) }
                this.append(" ")
                this@run.time?.let { this.append(it) }
            }.toString()
        }
    }

    /** 残り期間の表記、期限切れの場合は期限切れ表記 */
    fun makeTextForProjectExpiryDate(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        // A null from makeTextForProject means the time has already passed.
        val left = makeTextForProject(utcTime, zoneId, now)
        return if (left != null) {
            context.getString(R.string.project_expiry, left)
        } else {
            return context.getString(R.string.project_expired)
        }
    }

    fun makeTextForProjectStartCountdown(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        // Returns an empty string instead of a countdown once the start time has passed.
        val left = makeTextForProject(utcTime, zoneId, now)
        return left?.let {
            context.getString(R.string.project_start_countdown, it)
        } ?: ""
    }

    /**
     * Gives the time left until utcTime in the largest fitting unit, always rounding up: 61
     * seconds is 2 minutes; 3,600 seconds is 60 minutes and so 1 hour; 23 h 30 min is 1,410
     * minutes, 24 hours and so 1 day.
     */
    private fun makeTextForProject(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String? {
        val duration = Duration.between(now, utcTime.toZoneOffsetZonedDateTime(zoneId))
        val seconds = duration.toTotalSeconds()
        // A target equal to now counts as passed, the same rule isExpired uses.
        if (seconds <= 0) return null // Already expired

        val m = Math.ceil(seconds.toDouble() / 60).toInt()
        if (m <= 59) {
            return context.getString(R.string.project_minutes, m)
        }

        // Rounds from the already rounded minutes, e.g. 61 minutes becomes 2 hours.
        val h = Math.ceil(m.toDouble() / 60).toInt()
        if (h <= 23) {
            return context.getString(R.string.project_hours, h)
        }

        val d = Math.ceil(h.toDouble() / 24).toInt()
        return context.getString(R.string.project_days, d)
    }

    /**
     * True when utcTime is at or before now.
     */
    fun isExpired(
        utcTime: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): Boolean {
        val duration = Duration.between(now, utcTime.toZoneOffsetZonedDateTime(zoneId))
        return duration.toTotalSeconds() <= 0
    }

    /**
     * 配信開始までの表記
     * 1分未満 | まもなく配信
     * 1時間未満 | 分表記
     * それ以外 | null
     */
    fun makeDtoForUpcoming(utcTime: String, zoneId: ZoneId = systemZoneId): DateTimeDto? {
        val now = getCurrentZonedDateTime(zoneId)
        val startAt = utcTime.toZoneOffsetZonedDateTime(zoneId)
        // Positive while the start is still ahead.
        val duration = Duration.between(now, startAt)
        // 1分以内 まもなく配信
        if (duration.toMinutes() < 1) { // 1分に満たない場合
            // toMinutes truncates, so 59 seconds ahead counts as 0; a start already in the past is
            // also below 1 and gets the same soon text.
            return DateTimeDto(time = context.getString(R.string.date_util_upcoming_soon))
        }
        // 1時間以内
        if (duration.toHours() < 1) { // 1時間に満たない場合
            // E.g. 30 minutes ahead fills the minute resource with 30.
            return DateTimeDto(
                time = String.format(
                    context.getString(R.string.date_util_upcoming_minute),
                    duration.toMinutes()
                )
            )
        }
        // One hour or more ahead: no DTO is produced.
        return null
    }

    /**
     * 配信開始日の表記
     * 開始日時が未設定の場合は空
     * 終了日時が開始日時より前の場合は終了日時
     * 現在と年が異なる場合は年+日付+時刻
     * 今日・明日の場合は短縮表記、それ以外は月+日+曜日
     *
     * @param utcStart 配信開始日時
     * @param utcEnd   配信終了日時
     */
    fun makeUpcomingDateDto(
        utcStart: String?,
        utcEnd: String? = null,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): DateTimeDto {
        // No start yields an all-null DTO, which toUpcomingDateText turns into the unfixed label.
        utcStart ?: return DateTimeDto()
        val start = utcStart.toZoneOffsetZonedDateTime(zoneId)

        if (start == null) return DateTimeDto()

        // An end before the start replaces the start with the end's full date-time.
        utcEnd?.let {
            val end = it.toZoneOffsetZonedDateTime(zoneId)
            val duration = Duration.between(start, end)
            if (duration.isNegative) return end.toDtoForDateTime()
        }

        // 年跨ぎ
        if (!now.isSameYear(start)) return start.toDtoForDateTime()

        // 当月中かつ、今日か明日の場合は短縮表記
        if (now.isSameMonth(start)) {
            // Today and tomorrow labels are tried only within the same month, so now on the 31st
            // with a start on the 1st of the next month falls through to the month, day and
            // weekday form.
            when {
                now.isSameDayOfMonth(start) -> return DateTimeDto(dayOfMonth = context.getString(R.string.date_util_today))
                now.plusDays(1).isSameDate(start) -> return DateTimeDto(dayOfMonth = context.getString(R.string.date_util_tomorrow))
            }
        }

        // E.g. a later date this year gets month, day and a weekday in parentheses, with no year
        // and no time.
        return makeFormattedDateTime(
            zonedDateTime = start,
            month = MonthFormatter.DEFAULT,
            dayOfMonth = DayOfMonthFormatter.DEFAULT,
            dayOfWeek = DayOfWeekFormatter.DEFAULT
        )
    }

    /**
     * 日付セパレーター用の表記 年+月+日+曜日
     *
     * @param utcStart 配信開始日時
     */
    fun makeDtoForUpcomingSeparator(utcStart: String, zoneId: ZoneId = systemZoneId): DateTimeDto {
        // Gives bare year and month, a two-digit day and the full weekday name.
        val start = utcStart.toZoneOffsetZonedDateTime(zoneId)
        return makeFormattedDateTime(
            zonedDateTime = start,
            year = YearFormatter.SIMPLE,
            month = MonthFormatter.SIMPLE,
            dayOfMonth = DayOfMonthFormatter.DEFAULT_FORMATTED,
            dayOfWeek = DayOfWeekFormatter.NORMAL
        )
    }

    /**
     * 日時期間表記
     * 現在と同一年の場合は先頭の年を省略する
     *
     * @param utcStart 配信開始日時
     * @param utcEnd   配信終了日時
     */
    fun makeTextForRange(
        utcStart: String?,
        utcEnd: String?,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        // Without a start the unfixed label is returned and utcEnd is ignored.
        if (utcStart != null) {
            val start = utcStart.toZoneOffsetZonedDateTime(zoneId)
            // Built before the end order is checked, but used only in the cases where the end is
            // not before the start.
            val timePart = makeTextForTimeRange(utcStart, utcEnd, zoneId)
            if (utcEnd != null) {
                val end = utcEnd.toZoneOffsetZonedDateTime(zoneId)
                val duration = Duration.between(start, end)
                return when {
                    // An end before the start shows only the end's full date-time, without any
                    // range.
                    duration.isNegative -> end.toDtoForDateTime().toDateTimeText()
                    else -> StringBuilder()
                        .append(if (now.isSameYear(start)) start.toDtoForDateTime().toSimpleDateText() else start.toDtoForDateTime().toDateText())
                        .append(' ')
                        .append(timePart)
                        .toString()
                }
            } else {
                // With no end, timePart ends in a dash, e.g. the date followed by 18:40 - .
                return StringBuilder()
                    .append(if (now.isSameYear(start)) start.toDtoForDateTime().toSimpleDateText() else start.toDtoForDateTime().toDateText())
                    .append(' ')
                    .append(timePart)
                    .toString()
            }
        } else {
            return context.getString(R.string.date_util_unfixed)
        }
    }

    /**
     * プロジェクトの公開開始・終了期間文字列
     * 現在と同一年の場合は年を省略し、同一日の場合は終了の日付を省略
     *
     * @param utcStart 配信開始日時
     * @param utcEnd   配信終了日時
     */
    fun makeTextForProjectRange(
        utcStart: String,
        utcEnd: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String {
        // A null parse result for either side gives the unfixed label.
        val start = utcStart.toZoneOffsetZonedDateTime(zoneId) ?: return context.getString(R.string.date_util_unfixed)
        val end = utcEnd.toZoneOffsetZonedDateTime(zoneId) ?: return context.getString(R.string.date_util_unfixed)
        // The year is omitted on each side that falls in now's year; with both this year and on
        // the same date, the text is the start date-time, a dash and only the end time.
        return when {
            start.year == now.year && end.year == now.year -> {
                // Years are already equal here, so matching month and day means the same calendar
                // date.
                if (start.month == end.month && start.dayOfMonth == end.dayOfMonth) {
                    start.toDtoForDateTime().toSimpleDateTimeText() +
                        " - " +
                        end.toDtoForDateTime().toTimeText()
                } else {
                    start.toDtoForDateTime().toSimpleDateTimeText() +
                        " - " +
                        end.toDtoForDateTime().toSimpleDateTimeText()
                }
            }
            start.year == now.year && end.year != now.year -> {
                start.toDtoForDateTime().toSimpleDateTimeText() +
                    " - " +
                    end.toDtoForDateTime().toDateTimeText()
            }
            start.year != now.year && end.year == now.year -> {
                start.toDtoForDateTime().toDateTimeText() +
                    " - " +
                    end.toDtoForDateTime().toSimpleDateTimeText()
            }
            else -> {
                // Neither side is in now's year, so both carry the year.
                start.toDtoForDateTime().toDateTimeText() +
                    " - " +
                    end.toDtoForDateTime().toDateTimeText()
            }
        }
    }

    /**
     * 日時期間表記「18:40 - 18:40」
     *
     * @param utcStart 配信開始日時
     * @param utcEnd   配信終了日時
     */
    fun makeTextForTimeRange(utcStart: String?, utcEnd: String?, zoneId: ZoneId = systemZoneId): String {
        // No start gives an empty string; the return statements inside the lambda leave the whole
        // function.
        return utcStart
            ?.let { it.toZoneOffsetZonedDateTime(zoneId) }
            ?.let { start ->
                if (utcEnd != null) {
                    // 範囲の表示
                    val end = utcEnd.toZoneOffsetZonedDateTime(zoneId)
                    val duration = Duration.between(start, end)
                    // An end before the start shows only the end time.
                    return if (duration.isNegative) {
                        end.toDtoForTime().toTimeText()
                    } else {
                        StringBuilder()
                            .append(start.toDtoForTime().toTimeText())
                            .append(" - ")
                            .append(
                                when {
                                    // Same date: e.g. 18:00 - 20:30.
                                    start.isSameDate(end) -> end.toDtoForTime().toTimeText()
                                    // An end before MIDNIGHT_BORDER exactly one day after the
                                    // start is written as an extended hour: start 22:00, end 01:30
                                    // the next day passes 25 and 30 to the midnight resource.
                                    end.hour < MIDNIGHT_BORDER -> {
                                        val nextDateTime = start.plusDays(1)
                                        if (nextDateTime.isSameDate(end)) {
                                            String.format(
                                                context.getString(R.string.date_util_range_midnight),
                                                end.hour + 24,
                                                end.minute
                                            )
                                        } else {
                                            // An end before 06:00 but more than one day after the
                                            // start shows the end's date and time, with the year
                                            // only when it differs from the start's.
                                            if (end.isSameYear(start)) end.toDtoForDateTime().toSimpleDateTimeText() else end.toDtoForDateTime().toDateTimeText()
                                        }
                                    }
                                    else -> if (end.isSameYear(start)) end.toDtoForDateTime().toSimpleDateTimeText() else end.toDtoForDateTime().toDateTimeText()
                                }
                            )
                            .toString()
                    }
                } else {
                    // 開始時刻のみの表示
                    return start.toDtoForTime().toTimeText() + " - "
                }
            } ?: ""
    }

    /**
     * 指定日時までのカウントダウン表示(24時間以内のみ)
     */
    fun makeTextForCountdown(
        utcScheduledStartAt: String,
        zoneId: ZoneId = systemZoneId,
        now: ZonedDateTime = getCurrentZonedDateTime(zoneId)
    ): String? {
        // Measured from now to the scheduled start, positive while it lies ahead.
        val duration = Duration.between(now, utcScheduledStartAt.toZoneOffsetZonedDateTime(zoneId))
        // toHours truncates, so up to 23:59:59 is still shown; 24 hours or more, or a start
        // already passed, gives null.
        return if (duration.toHours() > 23 || duration.isNegative) {
            null
        } else {
            // Each part is padded to two digits, e.g. 05:07:09.
            String.format("%02d", duration.hoursPart) + ":" +
                String.format("%02d", duration.minutesPart) + ":" +
                String.format("%02d", duration.secondsPart)
        }
    }

    /**
     * UTC日時情報を指定ゾーンの日付文字列(yyyy-MM-dd)にフォーマットする
     *
     * @param utcTime UTC日時情報
     * @return 日付文字列
     */
    fun makeTextForUtcDate(utcTime: String, zoneId: ZoneId = systemZoneId): String {
        // Formats with the literal yyyy-MM-dd pattern, so the date shown is the parsed value's
        // date in zoneId.
        return utcTime.toZoneOffsetZonedDateTime(zoneId).format(utcDateFormatter).toString()
    }

    fun makeTextForDateTime(utcTime: String, zoneId: ZoneId = systemZoneId): DateTimeDto {
        val zonedDateTime = utcTime.toZoneOffsetZonedDateTime(zoneId)
        return zonedDateTime.toDtoForDateTime()
    }

    fun makeTextForTime(utcTime: String, zoneId: ZoneId = systemZoneId): DateTimeDto {
        val zonedDateTime = utcTime.toZoneOffsetZonedDateTime(zoneId)
        return zonedDateTime.toDtoForTime()
    }

    /**
     * 現在のUTC日時文字列
     *
     * @return UTC日時情報
     */
    fun getCurrentUtcString(): String {
        // The value is already in UTC, so the literal Z printed by the pattern matches it.
        return getCurrentUtcZonedDateTime().format(utcFormatter)
    }

    /**
     * JST日時情報を持つZonedDateTime
     */
    fun getCurrentJapanZonedDateTime(): ZonedDateTime {
        return getCurrentZonedDateTime(jstZoneOffset)
    }

    /**
     * UTC日時情報を持つZonedDateTime
     */
    fun getCurrentUtcZonedDateTime(): ZonedDateTime {
        return getCurrentZonedDateTime(ZoneOffset.UTC)
    }

    /**
     * 現在日時情報を持つZonedDateTime
     */
    fun getCurrentZonedDateTime(zoneId: ZoneId = systemZoneId): ZonedDateTime {
        // Every default now parameter in this object comes from here, reading the system clock in
        // the given zone.
        return ZonedDateTime.now(zoneId)
    }

    fun getUtcString(zonedDateTime: ZonedDateTime): String {
        // Converts to UTC first, because utcFormatter prints a literal Z and would otherwise label
        // local fields as UTC.
        return utcFormatter.format(zonedDateTime.withZoneSameInstant(ZoneOffset.UTC))
    }

    /**
     * 経過時間を「h:mm:ss」または「mm:ss」で表記する
     *
     * @param millis 経過時間(ミリ秒)
     */
    fun makeTextForTime(millis: Long): String {
        // Negative elapsed time prints placeholder dashes.
        if (millis < 0) {
            return "--:--"
        }
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        // Minutes and seconds are reduced modulo the next unit: 3,725,000 ms gives 1 h, 2 min and
        // 5 s, printed as 1:02:05, while 65,000 ms gives 01:05.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * 配信経過時間
     */
    fun makeTextForLiveTime(utcStartAt: String): String {
        // The elapsed milliseconds are formatted by the millis overload of makeTextForTime,
        // including its negative-value placeholder.
        return makeTextForTime(utcStartAt.durationToNow().toMillis())
    }

    /**
     * スケジュール配信期限表示日付
     */
    fun makeDtoForScheduleDelivery(utcEndTime: String, deliveryMonths: Int, zoneId: ZoneId = systemZoneId): DateTimeDto {
        // plusMonths clamps to the last valid day, e.g. January 31 plus one month gives February
        // 28 or 29; the result is split into unpadded numbers.
        return utcEndTime.toZoneOffsetZonedDateTime(zoneId).plusMonths(deliveryMonths.toLong())
            .let {
                DateTimeDto(
                    year = YearFormatter.SIMPLE.format(it),
                    month = MonthFormatter.SIMPLE.format(it),
                    dayOfMonth = DayOfMonthFormatter.SIMPLE.format(it)
                )
            }
    }
}
