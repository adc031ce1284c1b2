/*
 * Describes one questionnaire choice with its text, parent questionnaire id, result figures as
 * nullable floats, and timestamps.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiQuestionnaireChoice(
        val chosenPercentage: Float?,
        val chosenRate: Float?,
        val createdAt: String?,
        val id: String?,
        val questionnaireId: String?,
        val text: String?,
        val updatedAt: String?
)
