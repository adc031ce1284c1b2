/*
 * Logs errors from the program-status subscription through Timber and does nothing else.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import io.reactivex.functions.Consumer
import timber.log.Timber

object SubscribeErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "onError")
    }
}
