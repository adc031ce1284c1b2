/*
 * Wraps one nullable code string, left null when none is passed.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiVerifyCodes(
    val code: String? = null
)
