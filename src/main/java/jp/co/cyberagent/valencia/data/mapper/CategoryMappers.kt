/*
 * Converts categories between three shapes: API responses and stored preference entities become
 * the domain Category, and a Category becomes a preference entity for storage. Only the domain
 * model is treated as fully populated, so the two inbound conversions assert every field non-null
 * while the outbound one copies fields as they are.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiCategory
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.prefs.PrefsCategory

/**
 * Any null field in the response throws here, so a caller's stream fails instead of producing a
 * partial Category.
 */
fun ApiCategory.toCategory() = Category(
        code = code!!,
        createdAt = createdAt!!,
        description = description!!,
        id = id!!,
        nameEn = nameEn!!,
        nameJa = nameJa!!,
        priority = priority!!,
        sortOrder = sortOrder!!,
        summary = summary!!,
        thumbnailUrl = thumbnailUrl!!,
        updatedAt = updatedAt!!)

fun Category.toEntity() = PrefsCategory(
        code = code,
        createdAt = createdAt,
        description = description,
        id = id,
        nameEn = nameEn,
        nameJa = nameJa,
        priority = priority,
        sortOrder = sortOrder,
        summary = summary,
        thumbnailUrl = thumbnailUrl,
        updatedAt = updatedAt)

/**
 * Same all-fields-required rule as for API data; observeCachedCategories catches the throw when
 * reading the cache.
 */
fun PrefsCategory.entityToCategory() = Category(
        code = code!!,
        createdAt = createdAt!!,
        description = description!!,
        id = id!!,
        nameEn = nameEn!!,
        nameJa = nameJa!!,
        priority = priority!!,
        sortOrder = sortOrder!!,
        summary = summary!!,
        thumbnailUrl = thumbnailUrl!!,
        updatedAt = updatedAt!!)
