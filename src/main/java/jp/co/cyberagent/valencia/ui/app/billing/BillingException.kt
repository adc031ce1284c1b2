/*
 * Exception that carries the failing billing response code for dispatcher errors.
 */
package jp.co.cyberagent.valencia.ui.app.billing

internal data class BillingException(val responseCode: Int) : Exception() {
    companion object
}
