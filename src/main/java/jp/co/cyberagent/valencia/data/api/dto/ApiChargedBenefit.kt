/*
 * Holds a benefit's title, description and image URLs, each of which may be null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiChargedBenefit(
    val description: String?,
    val imageUrls: List<String>?,
    val title: String?
)
