/*
 * Logs tracking upload failures as errors without rethrowing them.
 */
package jp.co.cyberagent.valencia.data.track

import timber.log.Timber

import io.reactivex.functions.Consumer

internal object TrackingErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(IllegalStateException("Cannot send tracking logs : $t"))
    }
}
