/*
 * Mutable fields with defaults give the no-arg constructor that the mapper's parse uses.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class TsVideoMetadata(
    var tm: Long = 0L,
    var tp: String = ""
)
