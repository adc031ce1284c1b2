/*
 * Supplies an empty status Optional, which fetchStatus uses through Single.fromCallable as its
 * fallback after any failure.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.util.concurrent.Callable
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.util.Optional

internal object AbsentStatusSupplier : Callable<Optional<Status>> {
    override fun call(): Optional<Status> {
        return Optional.empty()
    }
}
