/*
 * One stored tracking payload; dbId is null until the row is read back.
 */
package jp.co.cyberagent.valencia.data.track

data class TrackDto(val dbId: String? = null, val data: String)
