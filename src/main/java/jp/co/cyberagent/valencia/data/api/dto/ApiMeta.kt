/*
 * Holds count, nextMarker and stickyId as mutable nullable var properties, none of which has a
 * default.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiMeta(
    var count: Int?,
    var nextMarker: String?,
    var stickyId: String?
)
