/*
 * Wraps CommentsService calls for reading comments, reporting a comment, and reading or updating
 * the comment setting. Each call runs its request on the io scheduler. The read and update calls
 * convert the response data to models with toComment and toCommentSetting, while the report call
 * returns the raw API response.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.CommentsService
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentId
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentReport
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentSetting
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.CommentSetting

class CommentsRepository(
    private val commentsService: CommentsService
) {
    fun getComments(
        programId: String,
        since: Long,
        until: Long,
        limit: Int,
        ascending: Boolean
    ): Single<List<Comment>> {
        // since and until are sent as sinceMillisecond and maxMillisecond, and ascending true
        // sends order "asc" while false sends "desc".
        return commentsService
            .getComments(
                programId = programId,
                sinceMillisecond = since,
                maxMillisecond = until,
                count = limit,
                order = if (ascending) "asc" else "desc"
            )
            .subscribeOn(Schedulers.io())
            .map {
                // A null required field in any one comment makes the whole Single fail instead of
                // skipping that item.
                it.data.map(::toComment)
            }
    }

    fun postCommentReport(
        commentId: String,
        reason: String
    ): Single<ApiResponse<ApiCommentReport>> {
        return commentsService
            .postCommentReport(ApiCommentId(commentId, reason))
            .subscribeOn(Schedulers.io())
    }

    fun putCommentSettings(isSigned: Boolean): Single<CommentSetting> {
        // Only isSigned is set on the request body, and the other setting fields keep their
        // constructor defaults.
        val commentSetting = ApiCommentSetting(isSigned = isSigned)
        return commentsService.putCommentSettings(commentSetting)
            .subscribeOn(Schedulers.io())
            .map {
                toCommentSetting(it.data)
            }
    }

    fun getCommentSettings(): Single<CommentSetting> {
        return commentsService.getCommentSettings()
            .subscribeOn(Schedulers.io())
            .map {
                toCommentSetting(it.data)
            }
    }
}
