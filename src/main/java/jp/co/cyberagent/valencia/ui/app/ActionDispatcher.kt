package jp.co.cyberagent.valencia.ui.app

import io.reactivex.subjects.Subject

/**
 * Provides a central interface to the action layer
 *
 * This class exposes public interfaces for propagating dispatched actions
 * and observing state changes on behalf of the relevant store.
 *
 */
open class ActionDispatcher(val provider: AppComponent) : ErrorHandler {

    /**
     * Observe effects of dispatched actions.
     *
     * @return A subject which emits effects of dispatched actions when subscribed to.
     */
    open fun errors(): Subject<ErrorEvent> {
        // Observing and posting go through the same provider.actionStore instance.
        return provider.actionStore.errors
    }

    /**
     * Dispatches actions which cause error.
     *
     * @param cause [Throwable] caused by dispatched action.
     * @param errorListener Optional callback passed on with the error.
     */
    override fun onError(action: Any, cause: Throwable, errorCode: Any?, errorListener: (() -> Unit)?) {
        // errorCode and errorListener are passed on unchanged, including nulls.
        provider.actionStore.postError(action, cause, errorCode, errorListener)
    }
}
