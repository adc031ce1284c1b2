/*
 * Wraps a nullable ApiProgram with an id and createdAt and updatedAt values kept as strings.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAttentionProgram(
    var id: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var program: ApiProgram?
)
