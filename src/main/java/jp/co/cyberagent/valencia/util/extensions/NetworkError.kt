/*
 * Counts network-kind Retrofit failures and every gRPC status failure as network errors; all other
 * throwables are not.
 */
package jp.co.cyberagent.valencia.util.extensions

import io.grpc.StatusRuntimeException
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException

fun Throwable.isNetworkError(): Boolean {
    return this is RetrofitException && kind == RetrofitException.Kind.NETWORK ||
            this is StatusRuntimeException
}
