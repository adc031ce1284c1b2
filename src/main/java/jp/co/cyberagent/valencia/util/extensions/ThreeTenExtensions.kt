package jp.co.cyberagent.valencia.util.extensions

import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime

/**
 * Return [seconds] component of a hh:mm:ss expression.
 */
val Duration.secondsPart: Long
    get() = toTotalSeconds() % 60L

/**
 * Return [minutes] component of a hh:mm:ss expression.
 */
val Duration.minutesPart: Long
    get() = this.toMinutes() % 60

/**
 * Return [hours] component of a hh:mm:ss expression.
 */
val Duration.hoursPart: Long
    get() = this.toHours()

/**
 * Integer division truncates, so 1999 ms gives 1, and 3725 s yields parts 1, 2 and 5.
 */
fun Duration.toTotalSeconds(): Long = toMillis() / 1000

infix fun ZonedDateTime.isSameYear(zonedDateTime: ZonedDateTime) = this.year == zonedDateTime.year
infix fun ZonedDateTime.isSameMonth(zonedDateTime: ZonedDateTime) =
    this.month == zonedDateTime.month

infix fun ZonedDateTime.isSameDayOfMonth(zonedDateTime: ZonedDateTime) =
    this.dayOfMonth == zonedDateTime.dayOfMonth

/**
 * Fields are compared in each value's own zone, so the same instant in two zones can give false.
 */
infix fun ZonedDateTime.isSameDate(zonedDateTime: ZonedDateTime): Boolean =
    this.isSameDayOfMonth(zonedDateTime) && this.isSameMonth(zonedDateTime) && this.isSameYear(
        zonedDateTime)
