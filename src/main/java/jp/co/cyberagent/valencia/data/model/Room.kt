/*
 * Holds a room's id and url, both non-null and mutable.
 */
package jp.co.cyberagent.valencia.data.model

data class Room(
    var id: String,
    var url: String
)
