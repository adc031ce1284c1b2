package jp.co.cyberagent.valencia.data.track

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * UTMパラメータをパースする
 */
@Throws(UnsupportedEncodingException::class)
fun String.parseUtmParams(): List<Pair<String, String>> {
    // クエリを分割してからキーと値をそれぞれデコードする
    // Splitting before decoding keeps encoded '&' and '=' inside keys and values.
    return split("&")
        .map {
            it.split("=").map { part -> URLDecoder.decode(part, "UTF-8") }
        }.filter {
            it.size == 2 && it[0].startsWith("utm_")
        }.map {
            it[0] to it[1]
        }
}
