/*
 * Paging metadata: the count and next marker from MetaInterface, plus an optional sticky id.
 */
package jp.co.cyberagent.valencia.data.model

data class Meta(
        override var count: Int?,
        override var nextMarker: String?,
        var stickyId: String?
) : MetaInterface
