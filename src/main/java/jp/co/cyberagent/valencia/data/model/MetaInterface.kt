/*
 * Shared mutable paging fields, a count and a next marker, both nullable.
 */
package jp.co.cyberagent.valencia.data.model

interface MetaInterface {
    var count: Int?
    var nextMarker: String?
}
