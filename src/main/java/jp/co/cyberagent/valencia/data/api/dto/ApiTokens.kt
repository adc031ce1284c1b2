/*
 * Wraps a nullable list of ApiPurchasesAndroid entries, defaulting to null rather than an empty
 * list.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiTokens(val tokens: List<ApiPurchasesAndroid>? = null)
