/*
 * Passes the dispatcher's error subject through unchanged as this StateSource's error stream.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.subjects.Subject

open class DispatcherStateSource(private val dispatcher: ActionDispatcher) : StateSource {
    override fun errors(): Subject<ErrorEvent> {
        return dispatcher.errors()
    }
}
