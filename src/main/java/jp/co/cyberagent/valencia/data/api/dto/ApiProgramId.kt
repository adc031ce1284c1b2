/*
 * Wraps one nullable programId, so the no-argument constructor leaves it null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiProgramId(
    val programId: String? = null
)
