/*
 * Maps each fast-forward click emission to FAST_FORWARD so it can be merged with rewind clicks.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView.SeekDirection

internal object FastForwardMapper : Function<Unit, SeekDirection> {
    override fun apply(it: Unit): SeekDirection = SeekDirection.FAST_FORWARD
}
