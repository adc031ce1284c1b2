/*
 * Turns each filtered click into a timer that emits once after one second. Under switchMap a newer
 * click cancels it, so it fires only after a second without clicks.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.Flowable
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView.SeekDirection
import jp.co.cyberagent.valencia.util.extensions.Quartet
import java.util.concurrent.TimeUnit

internal object SeekTickFunction : Function<Quartet<SeekDirection?, SeekDirection?, Long, Long>,
        Flowable<Long>> {
    override fun apply(it: Quartet<SeekDirection?, SeekDirection?, Long, Long>): Flowable<Long>
            = Flowable.interval(1, TimeUnit.SECONDS).take(1L)
}
