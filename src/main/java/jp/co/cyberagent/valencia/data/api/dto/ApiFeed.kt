/*
 * Pairs a feed item's type string with its program; both may be null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFeed (
    var feedType: String?,
    var program: ApiProgram?
)
