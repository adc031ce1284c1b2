/*
 * Carries only a nullable isRead flag, which is null when constructed without arguments.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiMessageStatus(
    val isRead: Boolean? = null
)
