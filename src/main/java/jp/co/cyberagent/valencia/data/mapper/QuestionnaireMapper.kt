/*
 * Converts questionnaire DTOs from the API into domain models, using !! on the required fields, so
 * a missing one throws NullPointerException during mapping. Each questionnaire's choice list is
 * mapped element by element through toQuestionnaireChoice.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaire
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaireChoice
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice

/**
 * endAt, chosenChoiceId, startAt and startDisplayingResultAt stay nullable and pass through as
 * they are. A null choice list becomes an empty list instead of failing.
 */
fun toQuestionnaire(apiQuestionnaire: ApiQuestionnaire) = Questionnaire(
        createdAt = apiQuestionnaire.createdAt!!,
        endAt = apiQuestionnaire.endAt,
        id = apiQuestionnaire.id!!,
        programId = apiQuestionnaire.programId!!,
        questionText = apiQuestionnaire.questionText!!,
        questionnaireChoices = apiQuestionnaire.questionnaireChoices?.map { toQuestionnaireChoice(it) } ?: emptyList(),
        chosenChoiceId = apiQuestionnaire.chosenChoiceId,
        startAt = apiQuestionnaire.startAt,
        startDisplayingResultAt = apiQuestionnaire.startDisplayingResultAt,
        updatedAt = apiQuestionnaire.updatedAt!!
)

/**
 * Every field is required here, so a single incomplete choice makes mapping its whole parent
 * questionnaire throw.
 */
fun toQuestionnaireChoice(apiQuestionnaireChoice: ApiQuestionnaireChoice) =
        QuestionnaireChoice(
                chosenPercentage = apiQuestionnaireChoice.chosenPercentage!!,
                chosenRate = apiQuestionnaireChoice.chosenRate!!,
                createdAt = apiQuestionnaireChoice.createdAt!!,
                id = apiQuestionnaireChoice.id!!,
                questionnaireId = apiQuestionnaireChoice.questionnaireId!!,
                text = apiQuestionnaireChoice.text!!,
                updatedAt = apiQuestionnaireChoice.updatedAt!!
        )
