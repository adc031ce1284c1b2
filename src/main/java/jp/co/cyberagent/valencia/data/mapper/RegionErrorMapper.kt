/*
 * Turns a failed region check into a successful Single. It gives false only when the error is a
 * RetrofitException carrying an HTTP 403, and true for every other error.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.net.HttpURLConnection
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException

internal object RegionErrorMapper : Function<Throwable, SingleSource<out Boolean>> {
    override fun apply(it: Throwable): Single<out Boolean> {
        return Single.just(try {
            // 403が返った場合のみ地域外と判定する
            !(it is RetrofitException && it.response?.code() == HttpURLConnection.HTTP_FORBIDDEN)
        } catch (t: RuntimeException) {
            // A RuntimeException while reading the response code is logged and treated as
            // available.
            timber.log.Timber.e(t, "getRegion's response throws Exception.")
            true
        })
    }
}
