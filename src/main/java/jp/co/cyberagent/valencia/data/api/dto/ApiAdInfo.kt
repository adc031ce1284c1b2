/*
 * Pairs a nullable list of ApiAdTime positions with one nullable ApiAdTime interval.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiAdInfo(
    var positions: List<ApiAdTime>?,
    var interval: ApiAdTime?
)
