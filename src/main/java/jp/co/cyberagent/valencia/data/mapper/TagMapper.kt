/*
 * Converts an API tag to the Tag model, throwing NullPointerException if any field is null.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiTag
import jp.co.cyberagent.valencia.data.model.Tag

internal fun ApiTag.toTag() = Tag(
        createdAt = createdAt!!,
        id = id!!,
        name = name!!,
        updatedAt = updatedAt!!
)
