package jp.co.cyberagent.valencia.ui.app

import io.reactivex.k.d_2

/**
 * Holds no state of its own; each call asks the dispatcher again.
 */
open class DispatcherStateSource(private val dispatcher: ActionDispatcher) : StateSource {
    override fun observeState(): d_2<ErrorEvent> {
        return dispatcher.observeState()
    }
}
