package jp.co.cyberagent.valencia.data.track

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * UTMパラメータをパースする
 */
@Throws(UnsupportedEncodingException::class)
fun String.parseUtmParams(): List<Pair<String, String>> {
    // クエリをデコードする
    val decodedQuery = URLDecoder.decode(this, "UTF-8")

    // Decoding before splitting turns encoded '&' and '=' into separators. "utm_a=x&b=1&utm_c"
    // yields only ("utm_a","x"), and values containing '=' are dropped.
    return decodedQuery.split("&")
        .map {
            it.split("=")
        }.filter {
            it.size == 2 && it[0].startsWith("utm_")
        }.map {
            it[0] to it[1]
        }
}
