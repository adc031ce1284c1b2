/*
 * Holds a version range, from and to, with a type string.
 */
package jp.co.cyberagent.valencia.data.model

data class Version(
        val targetFrom: String,
        val targetTo: String,
        val type: String
)
