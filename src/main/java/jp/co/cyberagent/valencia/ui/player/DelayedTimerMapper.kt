/*
 * Maps each event-and-program pair to a new timer that emits once after 3000 milliseconds. The
 * pair's contents are ignored, so every input gets the same delay.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.Flowable
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import java.util.concurrent.TimeUnit

object DelayedTimerMapper: Function<Pair<PlayerStateChangedEvent, Program>, Flowable<Long>> {
    override fun apply(t: Pair<PlayerStateChangedEvent, Program>): Flowable<Long> {
        return Flowable.timer(3000L, TimeUnit.MILLISECONDS)
    }
}
