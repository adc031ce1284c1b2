/*
 * Holds a category's stored fields; every property is nullable and defaults to null, so an
 * instance can be built from any subset of values.
 */
package jp.co.cyberagent.valencia.data.prefs

data class PrefsCategory(
    val code: String? = null,
    val createdAt: String? = null,
    val description: String? = null,
    val id: String? = null,
    val isDisplayedRanking: Boolean? = null,
    val nameEn: String? = null,
    val nameJa: String? =
        null,
    val priority: Int? = null,
    val sortOrder: Int? = null,
    val summary: String? = null,
    val thumbnailUrl: String? = null,
    val updatedAt: String? = null
)
