/*
 * Holds category data, with names in two languages and timestamps kept as strings; every property
 * is a nullable var defaulting to null, so an instance can be created empty.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCategory(
    var code: String? = null,
    var createdAt: String? = null,
    var description: String? = null,
    var id: String? = null,
    var isDisplayedRanking: Boolean? = null,
    var nameEn: String? = null,
    var nameJa: String? = null,
    var priority: Int? = null,
    var sortOrder: Int? = null,
    var summary: String? = null,
    var thumbnailUrl: String? = null,
    var updatedAt: String? = null
)
