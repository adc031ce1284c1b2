/*
 * Converts message DTOs into domain models. Every field is forced non-null with !!, so a DTO
 * missing any field throws NullPointerException instead of yielding a partial model.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiMessage
import jp.co.cyberagent.valencia.data.api.dto.ApiMessageStatus
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.data.model.MessageStatus

internal fun toMessage(dto: ApiMessage) = Message(
    channelId = dto.channelId!!,
    channelImageUrl = dto.channelImageUrl!!,
    channelTitle = dto.channelTitle!!,
    contents = dto.contents!!,
    createdAt = dto.createdAt!!,
    id = dto.id!!,
    isRead = dto.isRead!!,
    title = dto.title!!
)

internal fun toMessageStatus(dto: ApiMessageStatus) = MessageStatus(
    isRead = dto.isRead!!
)
