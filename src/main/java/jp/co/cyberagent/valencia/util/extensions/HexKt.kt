/*
 * Renders each byte as two lowercase hex digits, e.g. byte -1 gives "ff".
 */
package jp.co.cyberagent.valencia.util.extensions

fun ByteArray.toHexString() : String {
    val hexString = StringBuilder()
    for (byte in this) {
        hexString.append(String.format("%02x", byte))
    }
    return hexString.toString()
}
