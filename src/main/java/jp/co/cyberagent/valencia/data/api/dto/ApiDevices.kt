/*
 * Pairs a device string with its expiry-time string, both nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiDevices(
    val device: String? = null,
    val expiresAt: String? = null
)
