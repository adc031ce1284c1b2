/*
 * Models questionnaire submission; Idle and Submitting compare equal by class alone, while data
 * class Voted generates its own equals over isVoted.
 */
package jp.co.cyberagent.valencia.ui.player.state

sealed class QuestionnaireState {

    class Idle : QuestionnaireState()

    class Submitting : QuestionnaireState()

    data class Voted(val isVoted: Boolean) : QuestionnaireState()

    override fun equals(other: Any?): Boolean {
        return javaClass == other?.javaClass
    }
}
