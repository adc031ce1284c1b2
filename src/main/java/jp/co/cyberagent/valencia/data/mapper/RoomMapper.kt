/*
 * Builds a Room from its API DTO, throwing if id or url is null.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiRoom
import jp.co.cyberagent.valencia.data.model.Room

fun toRoom(dto: ApiRoom) =
    Room(
        id = dto.id!!,
        url = dto.url!!
    )
