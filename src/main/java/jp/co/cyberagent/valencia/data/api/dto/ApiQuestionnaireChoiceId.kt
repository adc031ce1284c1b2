/*
 * Holds one non-null choice id, and the secondary constructor builds it straight from a
 * QuestionnaireChoice's id.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice

/**
 * APIのrequest用に定義されたアンケVOとのマッピング用のクラス。
 */
data class ApiQuestionnaireChoiceId(
        val questionnaireChoiceId: String
) {
    constructor(questionnaireChoice: QuestionnaireChoice): this(questionnaireChoice.id)
}
