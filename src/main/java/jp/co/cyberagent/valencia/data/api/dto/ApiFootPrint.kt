/*
 * Holds a program's last position, viewing time, watch time and a delete-all flag; every field
 * defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFootPrint(
    val programId: String? = null,
    val lastPosition: Long? = null,
    val viewingTime: Long? = null,
    val watchedAt: String? = null,
    val isDeleteAll: Boolean? = null
)
