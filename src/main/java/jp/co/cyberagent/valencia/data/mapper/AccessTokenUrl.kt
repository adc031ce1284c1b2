/*
 * Extracts the accessToken query value from a URL string, or null when absent.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.util.regex.Pattern

fun String.extractAccessToken(): String? {
    val p = Pattern.compile("[?&]accessToken=(.+)$", 0)
    val m = p.matcher(this)
    return if (m != null && m.find()) m.group(1) else null
}
