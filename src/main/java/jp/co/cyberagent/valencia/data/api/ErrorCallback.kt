/*
 * Wraps an optional no-argument callback as an RxJava error consumer, and the throwable itself is
 * ignored.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.functions.Consumer

/**
 * errorを通知
 */
class ErrorCallback(private val errorCallback: (() -> Unit)?) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        errorCallback?.invoke()
    }
}
