/*
 * Compares dotted numeric version strings field by field, with missing trailing fields counted as
 * zero.
 */
package jp.co.cyberagent.valencia.util

/**
 * Return true if this version is at least [versionName].
 */
fun String.isVersionAtLeast(versionName: String): Boolean {
    // A non-numeric field such as "1.2-beta" makes toInt throw NumberFormatException.
    val matchingFields = versionName.split('.').map { it.toInt() }
    val fields = split('.').map { it.toInt() }
    val max = fields.size.let { if (matchingFields.size > it) matchingFields.size else it }

    // The range is inclusive, so index max pads both sides with zero; for example "1.2" against
    // "1.2.0" is equal there and returns true.
    for (i in 0..max) {
        val field1 = fields.getOrElse(i) { 0 }
        val field2 = matchingFields.getOrElse(i) { 0 }

        if (field1 == field2) {
            if (i == max) return true
            continue
        }

        // The first differing field decides: "1.10" against "1.9" gives 10 > 9, so true.
        return field1 > field2
    }

    return true
}
