/*
 * Holds an optional channel and device list, each defaulting to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiPurchases(
        val channel: ApiChannel? = null,
        val devices: List<ApiDevices>? = null
)
