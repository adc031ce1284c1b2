/*
 * Converts comment and comment-setting DTOs into model objects, unwrapping required fields with !!
 * so that a missing value throws NullPointerException during mapping.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiComment
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentSetting
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.CommentSetting

fun toComment(dto: ApiComment): Comment = Comment(
    comment = dto.comment!!,
    displayName = dto.displayName,
    id = dto.id!!,
    millisecond = dto.millisecond!!,
    type = dto.type!!,
    userId = dto.userId!!
)

fun toCommentSetting(dto: ApiCommentSetting): CommentSetting = CommentSetting(
    createdAt = dto.createdAt!!,
    isSigned = dto.isSigned!!,
    updatedAt = dto.updatedAt!!,
    userId = dto.userId!!
)
