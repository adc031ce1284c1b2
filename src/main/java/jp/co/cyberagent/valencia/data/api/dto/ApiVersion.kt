/*
 * Holds nullable targetFrom and targetTo strings; type has no default, so every constructor call
 * must pass it, even as null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiVersion(
    val targetFrom: String? = null,
    val targetTo: String? = null,
    val type: String?
)
