/*
 * Wraps a Program with an id and string creation and update timestamps.
 */
package jp.co.cyberagent.valencia.data.model

data class AttentionProgram(
    var id: String,
    var createdAt: String,
    var updatedAt: String,
    var program: Program
)
