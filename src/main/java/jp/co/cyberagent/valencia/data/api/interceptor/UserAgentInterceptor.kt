/*
 * OkHttp interceptor that replaces any User-Agent header on each request with the value from
 * UserAgent.getUserAgent().
 */
package jp.co.cyberagent.valencia.data.api.interceptor

import jp.co.cyberagent.valencia.data.UserAgent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * User-Agenヘッダー生成 interceptor
 */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The header is removed first so that exactly one User-Agent remains, since addHeader
        // alone would append a second one.
        val newRequest = chain.request()
                .newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", UserAgent.getUserAgent())
                .build()
        return chain.proceed(newRequest)
    }
}
