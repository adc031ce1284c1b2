/*
 * Describes one questionnaire for a program: the question text, its choices, the chosen choice id
 * and several timestamps, every field nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiQuestionnaire(
        val createdAt: String?,
        val endAt: String?,
        val id: String?,
        val programId: String?,
        val questionText: String?,
        val questionnaireChoices: List<ApiQuestionnaireChoice>?,
        val chosenChoiceId: String?,
        val startAt: String?,
        val startDisplayingResultAt: String?,
        val updatedAt: String?
)
