/*
 * Holds a message, a name and an image URL, each of them nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiCastMessage(
        val imageUrl: String?,
        val message: String?,
        val name: String?
)
