/*
 * Holds the API environment and builds a Basic authorization header from a fixed client pair.
 */
package jp.co.cyberagent.valencia.data.config

import android.util.Base64

import java.nio.charset.Charset

import jp.co.cyberagent.base.Base

object AuthConfig {
    val environment: Base.Environment = Base.Environment.PRODUCT

    /**
     * The header is recomputed on every read. Base64.DEFAULT inserts line breaks, so they are
     * stripped before the Basic prefix is added; a newline inside a header value would break the
     * header.
     */
    val basicAuthHeader: String
        get() {
            val auth = "<client-id>:<client-secret>"
            var authHeader = Base64.encodeToString(auth.toByteArray(Charset.forName("UTF-8")),
                Base64.DEFAULT)
            authHeader = authHeader.replace("\n", "")
            authHeader = "Basic $authHeader"
            return authHeader
        }
}
