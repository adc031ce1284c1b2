/*
 * URL-decodes referrer text as UTF-8, reading null as empty, and reads frs_origin from the result.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.net.URLDecoder
import java.util.regex.Pattern

// Extracts the frs_origin query parameter from the decoded referrer.
fun getFrsOrigin(urlEncodedReferrer: String): String? {
    val decoded = decodeUtf8(urlEncodedReferrer)
    // The key must start the text or follow ? or &, and its value ends before the next ?, & or #.
    val pattern = Pattern.compile("(^|[?&])frs_origin=([^?&#]*)")
    val matcher = pattern.matcher(decoded)
    return when {
        matcher.find() -> matcher.group(2)
        else -> null
    }
}

fun String?.decodeUrl(): String {
    return decodeUtf8(this)
}

private fun decodeUtf8(encoded: String?): String {
    return URLDecoder.decode(encoded ?: "", "UTF-8")
}
