/*
 * Fetches and posts a program's questionnaires through ProgramService, wrapping each call in
 * RxJava types and mostly running it on the IO scheduler. Small Function objects in the companion
 * unwrap the response envelopes, and toQuestionnaire converts the results. Listing fetches one
 * page, then re-fetches each entry by id and collects the results.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaire
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaireChoiceId
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.ui.util.date.toUtcString
import jp.co.cyberagent.valencia.util.extensions.mapAll
import org.threeten.bp.ZonedDateTime

class QuestionnaireRepository(
        private val programService: ProgramService
) {

    /**
     * Requests up to 20 questionnaires since the given time, sent as a UTC string. The list is
     * fanned out into a Flowable, each item is re-fetched through getQuestionnaire, and the
     * results are gathered with toList. Because flatMap merges the inner results as they arrive,
     * the output order may differ from the page order. One failed fetch fails the whole Single.
     */
    fun listQuestionnaires(program: Program, since: ZonedDateTime): Single<List<Questionnaire>> =
            programService
                    .getQuestionnaires(program.id, 20, since.toUtcString())
                    .subscribeOn(Schedulers.io())
                    .map(QuestionnaireListExtractor)
                    .flatMapPublisher(QuestionnaireListToFlowable)
                    .flatMap { getQuestionnaire(program, it).toFlowable() }
                    .toList()

    fun getLatestQuestionnaire(program: Program) =
            programService
                    .getLatestQuestionnaire(program.id)
                    .subscribeOn(Schedulers.io())
                    .map(LatestQuestionnaireExtractor)
                    .map(::toQuestionnaire)

    /**
     * There is no subscribeOn here, so the request runs on the subscribing thread. Inside
     * listQuestionnaires that is the IO thread already chosen upstream.
     */
    fun getQuestionnaire(program: Program, questionnaire: Questionnaire): Single<Questionnaire> =
            programService
                    .getQuestionnaire(program.id, questionnaire.id)
                    .map(QuestionnaireExtractor)
                    .map(::toQuestionnaire)

    /**
     * The questionnaire id comes from the choice itself, and the body is the choice wrapped in
     * ApiQuestionnaireChoiceId.
     */
    fun postQuestionnaireChoice(program: Program,
                                questionnaireChoice: QuestionnaireChoice): Completable = programService
            .postQuestionnaireChoice(program.id, questionnaireChoice.questionnaireId, ApiQuestionnaireChoiceId(questionnaireChoice))
            .subscribeOn(Schedulers.io())

    companion object {
        private object LatestQuestionnaireExtractor : Function<ApiResponse<ApiQuestionnaire>, ApiQuestionnaire> {
            override fun apply(it: ApiResponse<ApiQuestionnaire>) = it.data
        }

        private object QuestionnaireListExtractor : Function<ApiResponse<List<ApiQuestionnaire>>, List<Questionnaire>> {
            override fun apply(it: ApiResponse<List<ApiQuestionnaire>>) = it.data.mapAll(::toQuestionnaire)
        }

        private object QuestionnaireListToFlowable : Function<List<Questionnaire>, Flowable<Questionnaire>> {
            override fun apply(it: List<Questionnaire>) = Flowable.fromIterable(it)
        }

        private object QuestionnaireExtractor : Function<ApiResponse<ApiQuestionnaire>, ApiQuestionnaire> {
            override fun apply(it: ApiResponse<ApiQuestionnaire>) = it.data
        }
    }
}
