/*
 * Carries a purchase JSON string and its signature; both default to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiPurchasesAndroid(
        val purchaseJson: String? = null,
        val signature: String? = null
)
