/*
 * Maps each rewind click emission to REWIND so it can be merged with fast-forward clicks.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView.SeekDirection

internal object RewindMapper : Function<Unit, SeekDirection> {
    override fun apply(it: Unit): SeekDirection = SeekDirection.REWIND
}
