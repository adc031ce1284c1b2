/*
 * Tag record keeping its timestamps as raw strings; every field is mutable and nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiTag(
    var createdAt: String? = null,
    var id: String? = null,
    var name: String? = null,
    var updatedAt: String? = null)
