/*
 * Suspends to take the first current program, viewing time and current position from the view
 * model, then records them as a footprint. The three awaits run one after another, so recording
 * waits until each stream has emitted. A stream that completes empty makes awaitFirst throw.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotlinx.coroutines.experimental.reactive.awaitFirst

class RestorePlaybackPositionCoroutine(
    private val presenter: PlayerViewModel,
    private val footPrintsAction: FootPrintAction
) {
    suspend fun run() {
        val currentProgram: Program = presenter.currentProgram().unwrapPresentFlowable().awaitFirst()
        val viewingTime = presenter.viewingTimeStream.awaitFirst()
        val currentPosition = presenter.currentPosition.awaitFirst()
        // Values are passed in the order program, viewing time, position.
        footPrintsAction.recordFootPrint(
            currentProgram,
            viewingTime,
            currentPosition
        )
    }
}
