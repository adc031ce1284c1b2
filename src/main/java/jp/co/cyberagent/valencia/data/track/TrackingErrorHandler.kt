package jp.co.cyberagent.valencia.data.track

import e.a.a_2

import io.reactivex.functions.Consumer

/**
 * Only logs the failure. The unsent rows stay stored for the next flush.
 */
internal object TrackingErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.b(IllegalStateException("Cannot send tracking logs : $t"))
    }
}
