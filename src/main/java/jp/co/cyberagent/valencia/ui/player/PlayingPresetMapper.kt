/*
 * Buckets a millisecond duration into a PlayingInterval preset by whole seconds, with the seconds
 * rounded down.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.util.Optional

val PlayingPresetMapper = Function<Long, Optional<PlayingInterval>> {
    TimeUnit.MILLISECONDS.toSeconds(it).let {
        // Ranges are inclusive and contiguous: 2999 ms gives 2 s and empty, 3000 ms gives
        // PLAYING_3, 299999 ms gives 299 s and PLAYING_60; negative durations also map to empty.
        when (it) {
            in (3..29) -> Optional.of(PlayingInterval.PLAYING_3)
            in (30..59) -> Optional.of(PlayingInterval.PLAYING_30)
            in (60..299) -> Optional.of(PlayingInterval.PLAYING_60)
            in (300..599) -> Optional.of(PlayingInterval.PLAYING_300)
            in (600..899) -> Optional.of(PlayingInterval.PLAYING_600)
            in (900..Long.MAX_VALUE) -> Optional.of(PlayingInterval.PLAYING_900)
            else -> Optional.empty()
        }
    }
}
