/*
 * Adapts a row click into RankingProgramView's onClickItem callback, passing the row's program and
 * shared element, or doing nothing when no callback is set.
 */
package jp.co.cyberagent.valencia.ui.ranking

import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement

class ProgramClickHandler(
        private val program: RankingProgram,
        private val view: RankingProgramView
) : Function1<PlayerSharedElement, Unit> {
    override fun invoke(sharedElement: PlayerSharedElement) {
        view.onClickItem?.invoke(program.program, sharedElement)
    }
}
