/*
 * Fetches the latest topic comment for a program id on the IO scheduler and converts it with
 * toTopicComment.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.model.TopicComment
import jp.co.cyberagent.valencia.util.rx.mapWith

class TopicCommentRepository(private val programService: ProgramService) {
    /**
     * The response data is unwrapped first, and toTopicComment throws when a required field is
     * null.
     */
    fun loadLatestTopicComment(id: String): Single<TopicComment> = programService.getLatestTopicComment(id)
            .subscribeOn(Schedulers.io())
            .map { it.data }
            .mapWith(::toTopicComment)
}
