/*
 * Receives failed actions; errorCode and errorListener default to null.
 */
package jp.co.cyberagent.valencia.ui.app

interface ErrorHandler {
    fun onError(action: Any, cause: Throwable, errorCode: Any? = null, errorListener: (() -> Unit)? = null)
}
