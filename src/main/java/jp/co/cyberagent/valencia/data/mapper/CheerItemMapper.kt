/*
 * Converts an ApiCheerItem into a CheerItem, throwing NullPointerException if any of the six
 * copied fields is null.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiCheerItem
import jp.co.cyberagent.valencia.data.model.CheerItem

fun ApiCheerItem.toCheerItem(): CheerItem =
    CheerItem(
        id = id!!,
        imageUrl = imageUrl!!,
        name = name!!,
        coin = coin!!,
        point = point!!,
        svgUrl = svgUrl!!
    )
