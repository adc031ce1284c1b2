/*
 * Mutable holder for a comment setting; every field defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCommentSetting(
    var createdAt: String? = null,
    var isSigned: Boolean? = null,
    var updatedAt: String? = null,
    var userId: String? = null
)
