/*
 * Maps an API topic comment to the model. Link and endAt may stay null, while any other null field
 * throws NullPointerException.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiTopicComment
import jp.co.cyberagent.valencia.data.model.TopicComment

internal fun toTopicComment(apiTopicComment: ApiTopicComment) = TopicComment(
        comment = apiTopicComment.comment!!,
        id = apiTopicComment.id!!,
        link = apiTopicComment.link,
        programId = apiTopicComment.programId!!,
        startAt = apiTopicComment.startAt!!,
        endAt = apiTopicComment.endAt
)
