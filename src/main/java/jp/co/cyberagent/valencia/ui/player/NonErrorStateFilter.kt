/*
 * Maps a state-and-questionnaire pair to true whenever the state is not QuestionnaireState.Idle.
 * Only the Idle subtype gives false, and the questionnaire is ignored.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState

object NonErrorStateFilter: Function<Pair<QuestionnaireState, Questionnaire>, Boolean> {
    override fun apply(t: Pair<QuestionnaireState, Questionnaire>): Boolean {
        return t.let { (questionnaireState,_) -> questionnaireState !is QuestionnaireState.Idle }
    }
}
