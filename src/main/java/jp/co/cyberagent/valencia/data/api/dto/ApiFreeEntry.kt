/*
 * Holds a nullable title, description and image URL list; none has a default, so every
 * construction passes all three.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFreeEntry(
    val description: String?,
    val imageUrls: List<String>?,
    val title: String?
)
