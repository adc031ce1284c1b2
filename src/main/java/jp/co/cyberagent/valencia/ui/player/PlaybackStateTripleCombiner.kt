/*
 * Gathers the video quality, the strict-mode flag and the optional available playback speed into
 * one Triple, in that order. Each value is cast first, so an argument of another type throws
 * ClassCastException before any Triple is built.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.Optional

@Suppress("UNCHECKED_CAST")
class PlaybackStateTripleCombiner() : Function3<Any, Any, Any, Triple<*, *, *>> {
    override fun apply(t1: Any, t2: Any, t3: Any): Triple<*, *, *> {
        val videoQuality = t1 as VideoQualityClass
        val isStrictModeEnabled = t2 as Boolean
        val availablePlaybackSpeed = t3 as Optional<*>
        return Triple(
            videoQuality,
            isStrictModeEnabled,
            availablePlaybackSpeed)
    }
}
