/*
 * Shortens counts for display, using Japanese 万/億 units when the default locale's language is ja
 * and k/m/b suffixes otherwise.
 */
package jp.co.cyberagent.valencia.util.extensions

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun Int.formatCount(): String {
    val language = Locale.getDefault().language
    return if (language == "ja") formatJapanese(this) else formatEnglish(this)
}

fun formatJapanese(count: Int): String {
    val nf = NumberFormat.getNumberInstance()
    val df = DecimalFormat("#,###.#")
    df.roundingMode = RoundingMode.DOWN

    // Digits past the one decimal place are cut, not rounded: 123456 gives 12.3万, while 12345678
    // gives 1,234万 through integer division.
    val formatted: String = when {
        count < 100000 -> nf.format(count)
        count < 1000000 -> df.format(count / 10000F) + "万"
        count < 100000000 -> nf.format(count / 10000) + "万"
        else -> df.format(count / 100000000F) + "億"
    }
    return formatted
}

fun formatEnglish(count: Int): String {
    val units = charArrayOf('b', 'm', 'k')
    var divide = 1000000000
    for (unit in units) {
        if (count >= divide) {
            // tmp keeps one extra digit: 1,234,567 at divide 1,000,000 gives tmp 12, so "1.2m",
            // and 1,000 gives "1k".
            val tmp = count / (divide / 10)
            return (tmp/10).toString() + (if (tmp % 10 == 0) "" else ".${tmp % 10}") + unit
        }
        divide = divide.div(1000)
    }
    return count.toString()
}

fun Int.isOne() = this == 1

fun Int.isTwo() = this == 2

fun Int.formatWith(format: String): String = format.format(this)
