/*
 * Holds a nullable time and duration, the shape ApiAdInfo uses for both its positions and its
 * interval.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAdTime(
    var time: Int?,
    var duration: Int?
)
