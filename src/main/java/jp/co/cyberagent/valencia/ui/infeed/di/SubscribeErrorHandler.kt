package jp.co.cyberagent.valencia.ui.infeed.di

import e.a.a_2
import io.reactivex.d.g

/**
 * Error callback for the program status subscription. It logs and does not rethrow.
 */
object SubscribeErrorHandler : g<Throwable> {
    override fun a(e: Throwable) {
        a_2.b(e, "onError")
    }
}
