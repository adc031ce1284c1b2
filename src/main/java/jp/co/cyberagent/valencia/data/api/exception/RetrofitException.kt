/*
 * Wraps failures from Retrofit calls in one unchecked exception tagged with a Kind, built through
 * the Factory methods. Only fromHttp keeps the response and the Retrofit instance, so
 * parseErrorBody can decode an error body only for HTTP failures. Network and unexpected failures
 * always return null there.
 */
package jp.co.cyberagent.valencia.data.api.exception

import timber.log.Timber
import java.io.EOFException
import java.io.IOException
import jp.co.cyberagent.valencia.data.api.dto.ApiErrorResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitException(
    val kind: Kind,
    message: String? = null,
    cause: Throwable? = null,
    private val url: String? = null,
    val response: Response<*>? = null,
    private val retrofit: Retrofit? = null
) : RuntimeException(message, cause) {

    enum class Kind {
        /** A Network exception occurred talking to the server.  */
        NETWORK,
        /** An unexpected response HTTP call.  */
        HTTP,
        /** An unexpected exception occurred.  */
        UNEXPECTED
    }

    /**
     * Decodes the error body with whatever converter the Retrofit instance has registered for
     * ApiErrorResponse. Any failure is logged and turned into null, so callers must treat null as
     * "no parsed error".
     */
    fun parseErrorBody(): ApiErrorResponse? {
        val body = response?.errorBody() ?: return null
        val retrofit = retrofit ?: return null

        return try {
            // The empty annotation array asks Retrofit for a converter chosen without any
            // qualifying annotations.
            val errorConverter: Converter<ResponseBody, ApiErrorResponse> =
                retrofit.responseBodyConverter(ApiErrorResponse::class.java, arrayOfNulls<Annotation>(0))

            errorConverter.convert(body)
        } catch (e: EOFException) {
            Timber.e(e, "Server response error.")
            null
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    companion object Factory {
        fun fromHttp(response: Response<*>, retrofit: Retrofit): RetrofitException {
            // For example, a 404 response whose message is "Not Found" gives "404 Not Found".
            val message: String = response.code().toString() + " " + response.message()
            return RetrofitException(
                Kind.HTTP, message, null, response.raw().request().url().toString(), response, retrofit
            )
        }

        fun fromNetwork(exception: IOException): RetrofitException {
            return RetrofitException(
                Kind.NETWORK, exception.message, exception
            )
        }

        fun fromUnexpected(exception: Throwable): RetrofitException {
            return RetrofitException(
                Kind.UNEXPECTED, exception.message, exception
            )
        }
    }
}
