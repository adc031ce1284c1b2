/*
 * OkHttp interceptor that adds a bearer Authorization header from the token holder and a session
 * ID header to every outgoing request.
 */
package jp.co.cyberagent.valencia.data.api.interceptor

import timber.log.Timber
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Authorizationヘッダー生成 interceptor
 */
class AuthTokenInterceptor(private val tokenHolder: AccessTokenHolder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // An Authorization header already present on the request is kept, and none is added when
        // the holder has no token.
        if (chain.request().header("Authorization") == null) {
            tokenHolder.accessToken?.accessToken?.let {
                builder.addHeader("Authorization", "Bearer $it")
                Timber.d("OkHttp3 : addHeader Authorization = Bearer %s", "****")
            }
        }
        builder.addHeader("X-FRESH-SESSION-ID", tokenHolder.sessionId)
        Timber.d("OkHttp3 : addHeader X-FRESH-SESSION-ID = %s", tokenHolder.sessionId)
        return chain.proceed(builder.build())
    }
}
