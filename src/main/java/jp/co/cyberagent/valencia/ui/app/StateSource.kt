package jp.co.cyberagent.valencia.ui.app

import io.reactivex.k.d_2

/**
 * Gives readers a stream of error events without tying them to the dispatcher.
 */
interface StateSource {
    fun observeState(): d_2<ErrorEvent>
}
