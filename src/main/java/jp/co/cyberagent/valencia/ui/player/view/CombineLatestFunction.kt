/*
 * Packs the click pair with the latest duration and position into one Quartet, in the pair's
 * order: previous direction, current direction, duration, position.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView.SeekDirection
import jp.co.cyberagent.valencia.util.extensions.Quartet

internal class CombineLatestFunction : Function3<Pair<SeekDirection?, SeekDirection?>, Long, Long, Quartet<SeekDirection?, SeekDirection?, Long, Long>> {
    override fun apply(buttonAction: Pair<SeekDirection?, SeekDirection?>, duration: Long, position: Long)
            = Quartet(buttonAction.first, buttonAction.second, duration, position)
}
